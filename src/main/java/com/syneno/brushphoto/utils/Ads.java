/*
 * Loads Google Mobile Ads banners, pinned to the bottom or top of a RelativeLayout, and an
 * interstitial that is shown as soon as it finishes loading. Each loader proceeds only when zu.s
 * returns true for the context and zah supplies a non-empty ad unit id; otherwise it adds nothing.
 * The bottom banner forwards its load, open and failure events to an OnAdsListener. The
 * interstitial is kept in one static field between loading and showing.
 */
package com.syneno.brushphoto.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zer.android.newsdk.zah;
import com.zer.android.newsdk.zu;

public class Ads {

    /**
     * Holds only the latest interstitial; each loadInterstitialAd call replaces it, and
     * showInterstitial acts on whichever instance is current when a load finishes.
     */
    static InterstitialAd interstitialAd;

    /**
     * method to load ad at the bottom of screen and report its events
     * to the listener
     *
     * @param activity
     * @param layout
     * @param onAdsListener
     */
    public static void loadBannerAd(final Activity activity, RelativeLayout layout, final OnAdsListener onAdsListener) {
        // Exceptions thrown while building or adding the view are printed and swallowed, so the
        // layout is simply left without a banner.
        try {
            if (zu.s(activity)) {
                // zah.getBannerAds is read twice, once for the emptiness check and once as the
                // unit id.
                if (!TextUtils.isEmpty(zah.getBannerAds(activity))) {
                    AdView mAdView = new AdView(activity);
                    mAdView.setAdSize(AdSize.BANNER);
                    mAdView.setAdUnitId(zah.getBannerAds(activity));
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                            .build();

                    // These callbacks run later, outside the try block, so onAdsListener must not
                    // be null or the first event will throw.
                    mAdView.setAdListener(new AdListener(){
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // The error code is not passed on; the listener only learns that
                            // loading failed.
                            onAdsListener.onError();
                            super.onAdFailedToLoad(errorCode);
                        }

                        @Override
                        public void onAdLoaded() {
                            onAdsListener.onAdLoaded();
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdOpened() {
                            onAdsListener.onAdOpened();
                            super.onAdOpened();
                        }
                    });

                    mAdView.loadAd(adRequest);
                    RelativeLayout.LayoutParams lp =
                            new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    // The view is added right after loadAd starts, so it sits in the layout before
                    // any ad has arrived.
                    layout.addView(mAdView, lp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * method to load ad at the top of the screen
     *
     * @param activity
     * @param layout
     */
    public static void loadTopBannerAd(Activity activity, RelativeLayout layout) {
        // Unlike loadBannerAd, nothing here catches exceptions and no load events are reported.
        if (zu.s(activity)) {
            if (!TextUtils.isEmpty(zah.getBannerAds(activity))) {
                AdView mAdView = new AdView(activity);
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdUnitId(zah.getBannerAds(activity));
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .build();

                mAdView.loadAd(adRequest);
                RelativeLayout.LayoutParams lp =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layout.addView(mAdView, lp);
            }
        }
    }

    /**
     * method to load interstitial ad and call to show
     *
     * @param context
     */
    public static void loadInterstitialAd(Context context) {
        try {
            if (zu.s(context)) {
                if (!TextUtils.isEmpty(zah.getInterAdsId(context))) {
                    interstitialAd = new InterstitialAd(context);
                    interstitialAd.setAdUnitId(zah.getInterAdsId(context));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                    // On load the ad is shown at once, so a call here leads to a full-screen ad
                    // whenever loading succeeds.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            showInterstitial();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * method to show interstitial ad
     */
    private static void showInterstitial() {
        // isLoaded guards against showing an instance whose load has not completed.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Implemented by callers of loadBannerAd; each method mirrors one AdListener event of the
     * bottom banner.
     */
    public interface OnAdsListener{
        void onAdLoaded();
        void onAdOpened();
        void onError();
    }

}
