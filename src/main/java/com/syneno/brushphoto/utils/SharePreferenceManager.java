/*
 * Holds preference names: mSavedValue names the preferences file CanvasImage opens, and the others
 * are keys for brush settings within it.
 */
package com.syneno.brushphoto.utils;

public class SharePreferenceManager {
    public final String mSavedValue = "mSavedValue";
    public final String mDrawColor = "mDrawColor";
    public final String mDrawSize = "mDrawSize";
    public final String mDrawIcon = "mDrawIcon";
    public final String mTransparency = "mTransparency";
    public final String mIsDrawIcon = "mIsDrawIcon";

}
