// Stand-in for the ad SDK's unit id store, which no registry here serves: it gives fixed,
// non-empty unit ids so that ads are requested.
package com.zer.android.newsdk;

import android.content.Context;

public final class zah {

    public static String getBannerAds(Context context) {
        return "stand-in-banner";
    }

    public static String getInterAdsId(Context context) {
        return "stand-in-interstitial";
    }
}
