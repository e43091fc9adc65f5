/*
 * Records one stamped icon bitmap and its position so CanvasImage can repaint it during replay.
 */
package com.syneno.brushphoto.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class IconDraw extends Draw {

    private float x, y;

    private Bitmap icon;

    public IconDraw(int color, int alpha, float size, float x, float y, Bitmap icon) {
        super(color, alpha, size);
        this.x = x;
        this.y = y;
        this.icon = icon;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        // The bitmap already carries its tint, so only alpha is taken from the shared paint. Its
        // top-left corner, not its centre, lands on the stored point.
        paint.setAlpha(getAlpha());
        canvas.drawBitmap(getIcon(), getX(), getY(), paint);
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
