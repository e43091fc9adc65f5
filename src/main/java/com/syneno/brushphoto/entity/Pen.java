/*
 * Records one finished freehand stroke with its own color, alpha and width, replayed by
 * CanvasImage. onDraw writes these onto the shared paint, color before alpha since setColor also
 * resets alpha, and leaves them there afterwards.
 */
package com.syneno.brushphoto.entity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class Pen extends Draw {

    private Path path;

    public Pen(int color, int alpha, float size, Path path) {
        super(color, alpha, size);
        this.path = path;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        paint.setColor(getColor());
        paint.setAlpha(getAlpha());
        paint.setStrokeWidth(getSize());
        canvas.drawPath(this.path, paint);
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }
}
