/*
 * Shows the images saved in the app's BrushPhoto folder on external storage as a two-column grid,
 * and lets the user open, select, share or delete them. getCollectionPhotos rebuilds mListPhoto on
 * create, on every resume and after a delete, and gives each Photo an id equal to its position.
 * The selection list mListSelected holds those ids. A long press, or the menu's Delete or Share
 * entry, replaces the header with an action bar in multi-select mode, where taps toggle selection
 * instead of opening PhotoView. Back and the cancel button close that mode first, then the menu,
 * and only then leave the screen.
 */
package com.syneno.brushphoto.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.syneno.brushphoto.R;
import com.syneno.brushphoto.adapter.CollectionAdapter;
import com.syneno.brushphoto.entity.Photo;
import com.syneno.brushphoto.interfaces.RecyclerItemClickListener;
import com.syneno.brushphoto.utils.Ads;
import com.syneno.brushphoto.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends AppCompatActivity implements View.OnClickListener {
    private Animation animFadeIn, animFadeOut;
    private RecyclerView rv_collection;
    private CollectionAdapter mPhotoAdapter;
    private List<Photo> mListPhoto;
    private ImageView imgBack, imgMenu, imgBg, imgCancel, imgAll, imgDelete, imgShare;
    private LinearLayout layoutActionMode, layoutHeader;
    private LinearLayout layoutMenu;
    private TextView txtCountSelected, txtDelete, txtShare;
    private TextView txtAll;
    /**
     * Decides whether a tap toggles selection or opens the viewer. It is set by a long press and
     * by the menu's Delete and Share entries, and cleared when a tap empties the selection, after
     * a delete and on back.
     */
    private boolean isMultiSelect = false;
    /**
     * Ids of the selected photos. Because ids equal positions in mListPhoto, ShareFile also uses
     * them as list indexes.
     */
    private List<Integer> mListSelected = new ArrayList<>();
    /**
     * Records the last menu toggle only; onClick and onBackPressed read layoutMenu's visibility,
     * not this flag.
     */
    private boolean isMenuShow = false;
    /**
     * Recomputed on every select-all click from the current counts.
     */
    private boolean isSelectAll = false;
    private RelativeLayout ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        // initView must come first, because getCollectionPhotos and setRecyclerTouchListener use
        // the list, adapter and RecyclerView it creates.
        initView();
        getCollectionPhotos();
        setRecyclerTouchListener();
        initAds();
    }

    /**
     * The banner container is hidden when the ad fails and shown once it loads or opens. The
     * interstitial is only loaded here.
     */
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
        animFadeIn = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
        animFadeOut = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
        imgBg = findViewById(R.id.imgBg);
        imgBack = findViewById(R.id.imgBack);
        imgMenu = findViewById(R.id.imgMenu);
        imgCancel = findViewById(R.id.imgCancel);
        imgAll = findViewById(R.id.imgAll);
        imgDelete = findViewById(R.id.imgDelete);
        imgShare = findViewById(R.id.imgShare);

        layoutMenu = findViewById(R.id.layoutMenu);
        layoutHeader = findViewById(R.id.layoutHeader);

        txtAll = findViewById(R.id.txtAll);
        layoutActionMode = findViewById(R.id.layoutActionMode);
        txtShare = findViewById(R.id.txtShare);
        txtDelete = findViewById(R.id.txtDelete);
        txtCountSelected = findViewById(R.id.txtCountSelected);

        txtDelete.setOnClickListener(this);
        txtShare.setOnClickListener(this);
        txtAll.setOnClickListener(this);
        imgAll.setOnClickListener(this);
        imgCancel.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgMenu.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        imgShare.setOnClickListener(this);

        Glide.with(this).load(R.drawable.bg).into(imgBg);
        rv_collection = findViewById(R.id.rv_collection);
        // This is the same list the adapter is built with, so later code fills and clears it in
        // place and then notifies the adapter.
        mListPhoto = new ArrayList<>();
        mPhotoAdapter = new CollectionAdapter(this, mListPhoto);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rv_collection.setLayoutManager(gridLayoutManager);
        rv_collection.setAdapter(mPhotoAdapter);

    }

    private void setRecyclerTouchListener() {
        rv_collection.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_collection, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isMultiSelect) {
                    multiSelect(position);
                } else {
                    // Outside selection mode, a tap opens PhotoView with the tapped grid position
                    // as the "position" extra.
                    Intent i = new Intent(CollectionActivity.this, PhotoView.class);
                    i.putExtra("position", position);
                    startActivity(i);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // The first long press starts a fresh selection and shows the action bar. Later
                // long presses only toggle, like taps.
                if (!isMultiSelect) {
                    mListSelected = new ArrayList<>();
                    isMultiSelect = true;
                    layoutHeader.setVisibility(View.GONE);
                    layoutActionMode.setVisibility(View.VISIBLE);
                }
                multiSelect(position);
            }
        }));
    }

    /**
     * Toggles the photo at position in or out of the selection and updates the action bar to
     * match. Example: with 3 photos and ids 0 and 2 selected, toggling position 1 adds id 1, the
     * count shows 3 and the select-all icon becomes the done icon. A null item from the adapter
     * changes nothing.
     */
    private void multiSelect(int position) {
        Photo photo = mPhotoAdapter.getItem(position);
        if (photo != null) {
            if (mListSelected.contains(photo.getId())) {
                // Integer.valueOf makes this call List.remove(Object), which removes the id value.
                // With a plain int it would remove by index, so removing id 5 from [2, 5] would
                // throw instead.
                mListSelected.remove(Integer.valueOf(photo.getId()));
            } else {
                mListSelected.add(photo.getId());
            }
            if (mListSelected.size() > 0) {
                imgDelete.setEnabled(true);
                imgShare.setEnabled(true);
                txtCountSelected.setText(String.valueOf(mListSelected.size()));
                if (mListSelected.size() == mListPhoto.size()) {
                    imgAll.setImageResource(R.mipmap.ic_done);
                } else {
                    imgAll.setImageResource(R.mipmap.ic_all);
                }

            } else {
                // Deselecting the last photo ends multi-select mode and brings the normal header
                // back.
                isMultiSelect = false;
                mListSelected.clear();
                imgAll.setImageResource(R.mipmap.ic_all);
                txtCountSelected.setText("0");
                layoutActionMode.setVisibility(View.GONE);
                layoutHeader.setVisibility(View.VISIBLE);
            }
            // The adapter is handed the current selection after every toggle, including the
            // emptied one.
            mPhotoAdapter.setSelectedList(mListSelected);
        }
    }

    /**
     * Rebuilds mListPhoto from the paths that Utils.getAllImageFromFolder returns for the folder,
     * numbering them 0, 1, 2 in that order. Ids are reassigned on every reload, so selection ids
     * only mean something for the list they were taken from. The delete path clears the selection
     * before reloading for this reason.
     */
    private void getCollectionPhotos() {
        mListPhoto.clear();
        File sdcard = Environment.getExternalStorageDirectory();
        File dir = new File(sdcard.getAbsolutePath() + "/BrushPhoto");
        List<String> path = Utils.getAllImageFromFolder(dir.getAbsolutePath());
        for (int i = 0; i < path.size(); i++) {
            mListPhoto.add(new Photo(i, path.get(i)));
        }
        mPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        // Reloading here makes images saved by other screens appear on return. On first start it
        // runs right after the load in onCreate.
        super.onResume();
        getCollectionPhotos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding the menu on pause means it is closed when the screen comes back.
        layoutMenu.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgMenu:
                // The menu toggles from its actual visibility, fading in when hidden and out when
                // shown.
                isMenuShow = layoutMenu.getVisibility() != View.VISIBLE;
                if (isMenuShow) {
                    layoutMenu.setVisibility(View.VISIBLE);
                    layoutMenu.startAnimation(animFadeIn);
                } else {
                    layoutMenu.setVisibility(View.GONE);
                    layoutMenu.startAnimation(animFadeOut);
                }
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.txtDelete:
                // The menu's Delete entry enters selection mode with only the delete icon visible.
                // Delete and share stay disabled until multiSelect records a selection.
                isMultiSelect = true;
                imgDelete.setEnabled(false);
                imgShare.setEnabled(false);
                imgAll.setImageResource(R.drawable.ic_all);

                layoutHeader.setVisibility(View.GONE);
                imgDelete.setVisibility(View.VISIBLE);
                imgShare.setVisibility(View.GONE);
                layoutActionMode.setVisibility(View.VISIBLE);
                layoutMenu.setVisibility(View.GONE);
                layoutMenu.startAnimation(animFadeOut);
                break;
            case R.id.txtShare:
                // The Share entry mirrors the Delete entry but leaves only the share icon visible.
                isMultiSelect = true;
                imgDelete.setEnabled(false);
                imgShare.setEnabled(false);
                imgAll.setImageResource(R.drawable.ic_all);

                layoutHeader.setVisibility(View.GONE);
                layoutMenu.setVisibility(View.GONE);
                layoutMenu.startAnimation(animFadeOut);
                imgDelete.setVisibility(View.GONE);
                imgShare.setVisibility(View.VISIBLE);
                layoutActionMode.setVisibility(View.VISIBLE);
                break;

            case R.id.imgCancel:
                onBackPressed();
                break;
            case R.id.txtAll:
            case R.id.imgAll:
                // Selects every photo unless all are already selected, in which case it clears the
                // selection. Example: with 4 photos and 1 selected, 1 != 4, so the list becomes
                // ids 0 to 3 and the count shows 4; a second click clears it. The ids added match
                // those assigned in getCollectionPhotos.
                isSelectAll = mListSelected.size() != mListPhoto.size();
                mListSelected.clear();
                if (isSelectAll) {
                    imgDelete.setEnabled(true);
                    imgShare.setEnabled(true);
                    imgAll.setImageResource(R.mipmap.ic_done);
                    txtCountSelected.setText(String.valueOf(mListPhoto.size()));
                    for (int i = 0; i < mListPhoto.size(); i++) {
                        mListSelected.add(i);
                    }
                    mPhotoAdapter.setSelectedList(mListSelected);
                } else {
                    // Unlike deselecting the last photo by tap, clearing here keeps the action bar
                    // and multi-select mode on.
                    imgDelete.setEnabled(false);
                    imgShare.setEnabled(false);
                    txtCountSelected.setText("0");
                    imgAll.setImageResource(R.drawable.ic_all);
                    mListSelected.clear();
                    mPhotoAdapter.setSelectedList(mListSelected);
                }
                break;
            case R.id.imgDelete:
                DeleteFile();
                break;

            case R.id.imgShare:
                ShareFile();
                break;
        }
    }

    /**
     * Builds one content URI per selected photo and sends them together in a single
     * ACTION_SEND_MULTIPLE intent through a chooser. Each id is used as an index into mListPhoto.
     */
    private void ShareFile() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < mListSelected.size(); i++) {
            // selected ids are the photos' positions in mListPhoto
            File file = new File(mListPhoto.get(mListSelected.get(i)).getPath());
            // FileProvider.getUriForFile throws IllegalArgumentException if this authority does
            // not match a provider declared in the manifest, or if the file lies outside that
            // provider's configured paths.
            Uri uri = FileProvider.getUriForFile(this, "com.syneno.brushphoto.provider", file);
            uris.add(uri);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        shareIntent.setType("image/*");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.shareUsing)));
    }

    /**
     * Shows a confirmation dialog from the dialog_delete layout. Only its Yes button deletes
     * anything; No just dismisses.
     */
    private void DeleteFile() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_delete, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        TextView txtYes = view.findViewById(R.id.txtYes);
        TextView txtNo = view.findViewById(R.id.txtNo);
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes each selected photo's file. Each success sends a media-scanner broadcast
                // for the file so the media index drops it, and every file gets its own toast,
                // success or failure.
                for (Photo photo : mListPhoto) {
                    if (mListSelected.contains(photo.getId())) {
                        File file = new File(photo.getPath());
                        if (file.delete()) {
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(file));
                            sendBroadcast(intent);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Resets selection mode and reloads from disk, so the grid lists only files that
                // still exist, with renumbered ids.
                txtCountSelected.setText("0");
                layoutActionMode.setVisibility(View.GONE);
                layoutHeader.setVisibility(View.VISIBLE);
                isMultiSelect = false;
                mListSelected.clear();
                mListPhoto.clear();
                getCollectionPhotos();
                alertDialog.dismiss();
            }
        });
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Leaving selection mode resets the count, both flags and the select-all icon, then asks
        // the adapter to rebind every item after the selection is cleared.
        if (layoutActionMode.getVisibility() == View.VISIBLE) {
            layoutActionMode.setVisibility(View.GONE);
            layoutHeader.setVisibility(View.VISIBLE);
            txtCountSelected.setText("0");
            isSelectAll = false;
            isMultiSelect = false;
            mListSelected.clear();
            imgAll.setImageResource(R.mipmap.ic_all);
            mPhotoAdapter.notifyDataSetChanged();
        } else if (layoutMenu.getVisibility() == View.VISIBLE) {
            layoutMenu.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
