// Stand-in for the Google Mobile Ads banner size, which no registry here serves.
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Holds no width or height, unlike the library's banner size.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
