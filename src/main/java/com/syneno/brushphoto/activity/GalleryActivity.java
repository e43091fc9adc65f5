/*
 * Lists image folders, then the photos of a chosen folder, and sends the picked image's path to
 * BrushActivity. TaskLoadFolderPhoto loads the folder list off the main thread and appends it to
 * mListFolder. Tapping a folder copies its photo paths into mListPhoto and swaps the folder grid
 * for the photo grid. The camera button starts the image-cropper library's activity, and a
 * successful result goes to BrushActivity marked as coming from the camera. Back returns from
 * photos to folders before leaving.
 */
package com.syneno.brushphoto.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.syneno.brushphoto.R;
import com.syneno.brushphoto.adapter.FolderAdapter;
import com.syneno.brushphoto.adapter.PhotoAdapter;
import com.syneno.brushphoto.entity.Folder;
import com.syneno.brushphoto.interfaces.onItemClickListener;
import com.syneno.brushphoto.utils.Ads;
import com.syneno.brushphoto.utils.Utils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity implements View.OnClickListener {
    private PhotoAdapter mPhotoAdapter;
    private FolderAdapter mFolderAdapter;
    private List<String> mListPhoto;
    private List<Folder> mListFolder;
    private RecyclerView rv_photo, rv_folder;
    private LinearLayout layoutPhoto, layoutFolder;
    private ImageView imgBack, imgBg, imgCamera;
    /**
     * Request code checked in onRequestPermissionsResult and reused there to start the capture
     * activity.
     */
    private final int CAMERA_REQUEST = 111;
    private RelativeLayout ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        initView();
        // Runs after initView, because onPostExecute writes to mListFolder and mFolderAdapter,
        // which initView creates.
        new TaskLoadFolderPhoto().execute();
        initAds();
    }

    private void initAds() {
        ads = findViewById(R.id.ads);
        Ads.loadInterstitialAd(this);
        Ads.loadBannerAd(this, ads, new Ads.OnAdsListener() {
            @Override
            public void onError() {
                ads.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                ads.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                ads.setVisibility(View.VISIBLE);

            }
        });
    }

    private void initView() {
        imgBg = findViewById(R.id.imgBg);
        Glide.with(this).load(R.drawable.bg).into(imgBg);
        imgCamera = findViewById(R.id.imgCamera);
        imgBack = findViewById(R.id.imgBack);
        rv_photo = findViewById(R.id.rv_photo);
        rv_folder = findViewById(R.id.rv_folder);
        layoutPhoto = findViewById(R.id.layoutPhoto);
        layoutFolder = findViewById(R.id.layoutFolder);
        mListPhoto = new ArrayList<>();
        mListFolder = new ArrayList<>();
        mPhotoAdapter = new PhotoAdapter(this, mListPhoto, new onItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(GalleryActivity.this, BrushActivity.class);
                // The photo list holds path strings, so the tapped path goes to BrushActivity as
                // "imagePath".
                intent.putExtra("imagePath", mListPhoto.get(position));
                startActivity(intent);
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rv_photo.setLayoutManager(gridLayoutManager);
        // Tells the RecyclerView that adapter changes do not alter its own size, which lets it
        // skip some layout passes.
        rv_photo.setHasFixedSize(true);
        rv_photo.setAdapter(mPhotoAdapter);

        mFolderAdapter = new FolderAdapter(this, mListFolder, new onItemClickListener() {
            @Override
            public void onClick(int position) {
                layoutFolder.setVisibility(View.GONE);
                layoutPhoto.setVisibility(View.VISIBLE);
                // The list the PhotoAdapter was built with is refilled in place, then the adapter
                // is notified to redraw from it.
                mListPhoto.clear();
                mListPhoto.addAll(mListFolder.get(position).getPhotoList());
                mPhotoAdapter.notifyDataSetChanged();
            }
        });

        rv_folder.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 2);
        rv_folder.setLayoutManager(gridLayoutManager1);
        rv_folder.setAdapter(mFolderAdapter);

        imgBack.setOnClickListener(this);
        imgCamera.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgCamera:
                // Starts the cropper with guidelines shown. Its result arrives in onActivityResult
                // under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // The URI's path component is sent as "imagePath" and the full URI string as
                // "image", along with "from" set to "camera".
                String path = resultUri.getPath();
                Intent intent = new Intent(this, BrushActivity.class);
                intent.putExtra("imagePath", path);
                intent.putExtra("from", "camera");
                intent.putExtra("image", resultUri.toString());
                startActivity(intent);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop failure is only logged; the user stays on this screen.
                Exception error = result.getError();
                Log.e("error", error.toString());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQUEST) {
            // An empty grant array, as from an interrupted request, is ignored. On grant, the
            // system capture activity starts under the same request code.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, CAMERA_REQUEST);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the photo grid shows the folders again. From the folder grid it leaves the
        // activity.
        if (layoutPhoto.getVisibility() == View.VISIBLE) {
            layoutPhoto.setVisibility(View.GONE);
            layoutFolder.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Scans the folders on a background thread; mListFolder is filled and the adapter notified on
     * the main thread, in onPostExecute.
     */
    class TaskLoadFolderPhoto extends AsyncTask<Void, Integer, List<Folder>> {

        @Override
        protected List<Folder> doInBackground(Void... voids) {
            // Runs on a worker thread, so it must not touch views. The activity is passed only as
            // the context for Utils.getFolderList.
            return Utils.getFolderList(GalleryActivity.this);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(List<Folder> folders) {
            super.onPostExecute(folders);
            // Appends rather than replaces, so running the task again without clearing the list
            // would show each folder twice.
            mListFolder.addAll(folders);
            mFolderAdapter.notifyDataSetChanged();
        }
    }

}
