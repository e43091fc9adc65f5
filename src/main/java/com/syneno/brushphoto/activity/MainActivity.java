/*
 * Home screen with three buttons: brush opens GalleryActivity, collection opens
 * CollectionActivity, and rate opens the app's store listing. It asks for write-storage permission
 * on creation. A denial closes the activity, and a grant is reported to ZAndroidSDK. Back ends the
 * whole task and the process.
 */
package com.syneno.brushphoto.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.syneno.brushphoto.R;
import com.syneno.brushphoto.utils.Ads;
import com.zer.android.newsdk.ZAndroidSDK;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnBrush, btnCollection, btnRate;
    private ImageView imgBg;

    /**
     * Request code for the storage permission, matched in onRequestPermissionsResult.
     */
    private final int PERMISSION_WRITE_CODE = 111;
    private RelativeLayout ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initAds must follow initView, because the ads container it shows or hides is looked up
        // in initView.
        RequestPermission();
        initView();
        initAds();
    }

    private void initAds() {
        // ZAndroidSDK is initialised before the ad loads start.
        ZAndroidSDK.init(this);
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
        btnBrush = findViewById(R.id.btnBrush);
        btnCollection = findViewById(R.id.btnCollection);
        btnRate = findViewById(R.id.btnRate);
        imgBg = findViewById(R.id.imgBg);
        ads = findViewById(R.id.ads);
        Glide.with(this)
                .load(R.drawable.bg)
                .into(imgBg);
        btnBrush.setOnClickListener(this);
        btnCollection.setOnClickListener(this);
        btnRate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBrush:
                startActivity(new Intent(MainActivity.this, GalleryActivity.class));
                break;
            case R.id.btnCollection:
                startActivity(new Intent(MainActivity.this, CollectionActivity.class));
                break;
            case R.id.btnRate:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A market details URI built from this package name, so it opens whichever store
                // app handles that scheme.
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);

                break;
        }

    }

    /**
     * Requests write access only when it is not already granted; the answer arrives in
     * onRequestPermissionsResult.
     */
    private void RequestPermission() {
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_WRITE_CODE
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, since just one permission is requested. An empty array,
        // as from an interrupted request, is ignored.
        if (requestCode == PERMISSION_WRITE_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, "PERMISSION_DENIED", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                ZAndroidSDK.onPermissionGranted(this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, finishAffinity closes every activity in this task, and
        // the process is then ended outright.
        super.onBackPressed();
        finishAffinity();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
