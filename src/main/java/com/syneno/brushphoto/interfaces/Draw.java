/*
 * Its fields are implicitly static constants: black, alpha 128, width 10.
 */
package com.syneno.brushphoto.interfaces;

import android.graphics.Color;

public interface Draw {
    int color = Color.BLACK;

    int alpha = 128;

    float size = 10f;

    void onDraw();
}
