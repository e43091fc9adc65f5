/*
 * Abstract base for replayable drawing records: subclasses supply onDraw, while color, alpha and
 * size are set once in the constructor and have no setters, so every replay paints an item as it
 * was made.
 */
package com.syneno.brushphoto.entity;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A recorded stroke or stamp with the color, alpha and size it was made with. CanvasImage replays
 * every item through onDraw.
 */
public abstract class Draw {

    private int color;

    private int alpha;

    private float size;

    public Draw(int color, int alpha, float size) {
        this.color = color;
        this.alpha = alpha;
        this.size = size;
    }

    public abstract void onDraw(Canvas canvas, Paint paint);

    public int getColor() {
        return color;
    }

    public int getAlpha() {
        return alpha;
    }

    public float getSize() {
        return size;
    }
}
