// Stand-in for the ad SDK's switch, which no registry here serves: ads are switched on.
package com.zer.android.newsdk;

import android.content.Context;

public final class zu {

    public static boolean s(Context context) {
        return true;
    }
}
