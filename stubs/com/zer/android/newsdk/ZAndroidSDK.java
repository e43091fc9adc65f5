// Stand-in for the ad SDK's entry point, which no registry here serves: it has nothing to start.
package com.zer.android.newsdk;

import android.app.Activity;

public final class ZAndroidSDK {

    public static void init(Activity activity) {
    }

    public static void onPermissionGranted(Activity activity) {
    }
}
