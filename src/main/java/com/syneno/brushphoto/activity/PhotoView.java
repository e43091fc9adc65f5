/*
 * Shows each image found in the BrushPhoto folder of external storage as a swipeable full-screen
 * page, starting on the page given by the "position" extra. A pop-up menu offers share, brush and
 * delete, and all three act on the path at photoPosition, which the page listener keeps in step
 * with the visible page. onCreate must run initView before getPhoto, because getPhoto fills the
 * list and adapter that initView creates. The menu closes after each action, on any page scroll,
 * on pause and on the first back press.
 */
package com.syneno.brushphoto.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syneno.brushphoto.R;
import com.syneno.brushphoto.adapter.ViewPhotoAdapter;
import com.syneno.brushphoto.utils.Ads;
import com.syneno.brushphoto.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoView extends AppCompatActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private ViewPhotoAdapter viewPhotoAdapter;
    /**
     * Shared with viewPhotoAdapter by reference, so filling it here changes what the pager shows
     * once the adapter is notified.
     */
    private List<String> listPhoto;
    private ImageView imgMenu;
    private boolean isMenuShow = false;
    private LinearLayout layoutMenu;
    private TextView txtShare, txtBrush, txtDelete;
    private Animation animFadeIn, animFadeOut;
    /**
     * Index into listPhoto of the shown page; it starts from the intent extra and is updated on
     * every page selection.
     */
    private int photoPosition;
    private RelativeLayout ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        initView();
        getPhoto();
        initAds();

    }

    private void initAds() {
        ads = findViewById(R.id.ads);
        Ads.loadInterstitialAd(this);
        // The banner container is shown only once an ad loads or opens and is hidden on error, so
        // no blank space is left when no ad is available.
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

    private void getPhoto() {
        File photoDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/BrushPhoto");
        listPhoto.addAll(Utils.getAllImageFromFolder(photoDir.getAbsolutePath()));
        // Needed because the list was filled after the adapter was attached; without it the pager
        // keeps its old page count.
        viewPhotoAdapter.notifyDataSetChanged();
        Intent intent = getIntent();
        // If extras exist but hold no "position", the page is 0; with no extras the pager stays on
        // its first page and photoPosition keeps its default of 0.
        if (intent.getExtras() != null) {
            photoPosition = intent.getIntExtra("position", 0);
            // Runs after the notify so the pager already has the pages it is asked to jump to.
            viewPager.setCurrentItem(photoPosition);
        }
    }

    private void initView() {

        animFadeIn = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
        animFadeOut = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);

        viewPager = findViewById(R.id.viewPager);
        listPhoto = new ArrayList<>();
        viewPhotoAdapter = new ViewPhotoAdapter(this, listPhoto);
        viewPager.setAdapter(viewPhotoAdapter);

        imgMenu = findViewById(R.id.imgMenu);
        layoutMenu = findViewById(R.id.layoutMenu);
        txtShare = findViewById(R.id.txtShare);
        txtBrush = findViewById(R.id.txtBrush);
        txtDelete = findViewById(R.id.txtDelete);
        txtDelete.setOnClickListener(this);
        txtBrush.setOnClickListener(this);
        txtShare.setOnClickListener(this);
        imgMenu.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Any scroll movement closes the menu, so it never stays open over a photo other
                // than the one it would act on.
                layoutMenu.setVisibility(View.GONE);
            }

            @Override
            public void onPageSelected(int i) {
                // keep menu actions bound to the photo currently shown
                photoPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the menu when another screen, such as the share chooser or the brush screen,
        // takes over, so it is closed on return.
        layoutMenu.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgMenu:
                // The open state is recomputed from the current visibility on every tap; any state
                // other than VISIBLE counts as closed, so the tap opens it.
                isMenuShow = layoutMenu.getVisibility() != View.VISIBLE;
                if (isMenuShow) {
                    layoutMenu.setVisibility(View.VISIBLE);
                    layoutMenu.startAnimation(animFadeIn);
                } else {
                    layoutMenu.setVisibility(View.GONE);
                    layoutMenu.startAnimation(animFadeOut);
                }
                break;
            case R.id.txtShare:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // The authority string must match a FileProvider declared for the app; a content
                // URI is used because newer Android versions do not allow plain file URIs to be
                // passed to other apps.
                Uri uri = FileProvider.getUriForFile(PhotoView.this, "com.syneno.brushphoto.provider", new File(listPhoto.get(photoPosition)));
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.shareUsing)));

                layoutMenu.setVisibility(View.GONE);
                layoutMenu.startAnimation(animFadeOut);
                break;
            case R.id.txtBrush:
                // The brush screen receives the current photo's path under the "imagePath" key.
                Intent i = new Intent(getApplicationContext(), BrushActivity.class);
                i.putExtra("imagePath", listPhoto.get(photoPosition));
                startActivity(i);
                layoutMenu.setVisibility(View.GONE);
                layoutMenu.startAnimation(animFadeOut);
                break;
            case R.id.txtDelete:
                deletePhoto();
                break;

        }
    }

    /**
     * Asks for confirmation in a custom dialog before deleting the current photo's file. The
     * dialog is created before the button listeners are set, because both listeners close over it
     * to dismiss it.
     */
    private void deletePhoto() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PhotoView.this);
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_delete, null);
        alertDialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = alertDialogBuilder.create();

        TextView txtYes = dialogView.findViewById(R.id.txtYes);
        TextView txtNo = dialogView.findViewById(R.id.txtNo);

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(listPhoto.get(photoPosition));
                // On success, a media-scanner broadcast for the deleted path lets the system media
                // index drop it, and then the screen is left. The menu was already hidden when the
                // dialog opened, so onBackPressed falls through to the default back action.
                if (file.delete()) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    intent.setData(contentUri);
                    sendBroadcast(intent);
                    onBackPressed();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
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

        // The menu closes as soon as the dialog appears, whatever answer is given later.
        layoutMenu.setVisibility(View.GONE);
        layoutMenu.startAnimation(animFadeOut);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open menu; leaving the screen takes a press while
        // the menu is closed.
        if (layoutMenu.getVisibility()== View.VISIBLE){
            layoutMenu.setVisibility(View.GONE);
            layoutMenu.startAnimation(animFadeOut);
        }else
            super.onBackPressed();
    }
}
