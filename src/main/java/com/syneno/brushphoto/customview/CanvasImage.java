/*
 * Custom image view that lets the user draw over its image as smooth freehand strokes or by
 * stamping tinted icons along the finger's path, with undo and redo. Touches flow from
 * onTouchEvent into touch_start, touch_move and touch_up. These build the current Path or push
 * IconDraw entries, and each finished stroke becomes a Pen entry on stack. onDraw replays stack in
 * order with one shared Paint, then draws the in-progress path. Brush settings live in
 * SharedPreferences and are reread at several points, so the live preview and recorded entries
 * match only once the setters have refreshed the cached fields.
 */
package com.syneno.brushphoto.customview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.syneno.brushphoto.R;
import com.syneno.brushphoto.entity.Draw;
import com.syneno.brushphoto.entity.IconDraw;
import com.syneno.brushphoto.entity.Pen;
import com.syneno.brushphoto.utils.SharePreferenceManager;

import java.util.Random;
import java.util.Stack;

public class CanvasImage extends AppCompatImageView {


    private int paintColor;

    private int paintAlpha;

    private float currentBrushSize;

    private Path drawPath;

    private Paint drawPaint;

    private boolean isDrawIcon;

    private Bitmap drawIcon;

    /**
     * Off-screen bitmap sized in onSizeChanged; touch_up paints each finished stroke into it
     * through drawCanvas.
     */
    private Bitmap canvasBitmap;

    private Canvas drawCanvas;

    /**
     * Last point added to the freehand path, used as the quad control point and as the origin for
     * the tolerance check.
     */
    private float mX, mY;

    /**
     * Minimum movement in pixels on either axis before touch_move acts, which filters out jitter.
     */
    private final float TOUCH_TOLERANCE = 5;

    private Context mContext;

    private SharePreferenceManager manager;

    private SharedPreferences sharedPreferences;

    /**
     * Drawn entries in paint order, oldest at the bottom; onDraw replays all of them every frame.
     */
    private Stack<Draw> stack = new Stack<>();

    /**
     * Entries removed by undo, newest on top; cleared at each new touch, so redo works only until
     * the next gesture.
     */
    private Stack<Draw> stackUndo = new Stack<>();

    public CanvasImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        manager = new SharePreferenceManager();
        sharedPreferences = mContext.getSharedPreferences(manager.mSavedValue, Context.MODE_PRIVATE);
        init();
    }

    /**
     * Defaults apply when a preference is absent: freehand mode, width 10, black, alpha 128.
     */
    public void init() {
        drawIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_002);
        isDrawIcon = sharedPreferences.getBoolean(manager.mIsDrawIcon,false);
        currentBrushSize = sharedPreferences.getFloat(manager.mDrawSize, 10f);
        drawPath = new Path();     // path
        drawPaint = new Paint();     // paint
        paintColor = sharedPreferences.getInt(manager.mDrawColor,Color.BLACK);
        drawPaint.setColor(paintColor);
        // Alpha is applied after setColor, since setColor replaces the paint's alpha with the
        // color's own alpha channel.
        paintAlpha = sharedPreferences.getInt(manager.mTransparency,128);
        drawPaint.setAlpha(paintAlpha);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(currentBrushSize);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Mode is reread every frame, so a preference change shows on the next redraw.
        isDrawIcon = sharedPreferences.getBoolean(manager.mIsDrawIcon,false);
        // Pen entries overwrite color, alpha and width on the shared paint as they replay.
        for (int i = 0; i < stack.size(); i++) {
            stack.get(i).onDraw(canvas, drawPaint);
        }
        if (!isDrawIcon) {
            // The paint is reset from preferences here because replaying Pen entries left it
            // holding the last stroke's settings.
            drawPaint.setColor(sharedPreferences.getInt(manager.mDrawColor,Color.BLACK));
            drawPaint.setAlpha(sharedPreferences.getInt(manager.mTransparency,128));
            drawPaint.setStrokeWidth(sharedPreferences.getFloat(manager.mDrawSize, 10f));
            canvas.drawPath(this.drawPath, this.drawPaint);
        }
    }

    /**
     * Moves the newest entry to the redo stack; does nothing when stack is empty.
     */
    public void onClickUndo() {
        if (stack.size() > 0) {
            stackUndo.push(stack.pop());
            invalidate();
        }
    }

    public void onClickRedo() {
        if (stackUndo.size() > 0) {
            stack.push(stackUndo.pop());
            invalidate();
        }
    }

    /**
     * Recorded entries take size, color and alpha from these cached fields, while the preview in
     * onDraw reads preferences directly, so each setter must run after its preference changes for
     * the two to agree.
     */
    public void setBrushSize() {
        currentBrushSize = sharedPreferences.getFloat(manager.mDrawSize, 10f);
    }

    public void setBrushColor() {
        paintColor = sharedPreferences.getInt(manager.mDrawColor,Color.BLACK);
    }

    public void setBrushAlpha() {
        paintAlpha = sharedPreferences.getInt(manager.mTransparency,128);
    }

    /**
     * Reads a drawable resource id from preferences, falling back to R.mipmap.ic_001.
     */
    public void setIconDraw() {
        drawIcon = BitmapFactory.decodeResource(getResources(),sharedPreferences.getInt(manager.mDrawIcon,R.mipmap.ic_001));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Replaced on every size change, so earlier content in the bitmap is not kept.
        this.canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        this.drawCanvas = new Canvas(this.canvasBitmap);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Returning true for the down event keeps later move and up events coming to this view;
        // any other action returns false and skips the redraw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                break;
            case MotionEvent.ACTION_UP:
                touch_up();
                break;
            default:
                return false;
        }

        invalidate();
        return true;
    }

    private void touch_start(float x, float y) {
        // Starting a gesture drops the redo history.
        stackUndo.clear();
        drawPath.reset();
        drawPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // With a tolerance of 5, a move from (0,0) to (3,4) is ignored while one to (10,4) passes.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            if (!isDrawIcon) {
                // Curves to the midpoint with the previous point as control, so from (0,0) to
                // (10,4) it ends at (5,2), which smooths the line.
                drawPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;
            } else {
                // mX and mY stay at the down point in this branch, so every move event at least 5
                // pixels from it stamps another icon with a freshly randomized size.
                drawIcon = changeColorBitmap();
                stack.push(new IconDraw(paintColor, paintAlpha, currentBrushSize, x, y, drawIcon));
            }
        }
    }

    private void touch_up() {
        if (!isDrawIcon) {
            drawPath.lineTo(mX, mY);
            drawCanvas.drawPath(drawPath, drawPaint);
            stack.push(new Pen(paintColor, paintAlpha, currentBrushSize, drawPath));
            // A new Path is needed because the Pen keeps this object; the reset in the next
            // touch_start would otherwise erase the recorded stroke.
            drawPath = new Path();
        } else {
            drawCanvas = new Canvas();
        }
    }

    public Bitmap changeColorBitmap() {
        currentBrushSize = sharedPreferences.getFloat(manager.mDrawSize, 10f);
        // nextInt needs a positive bound, so the size preference must be at least 1 after
        // truncation. With size 30, values 0 to 9 become 10 to 19, giving a side of 10 to 29
        // pixels.
        int size = Math.abs(new Random().nextInt((int) currentBrushSize));
        if (size < 10) {
            size = 10 + size;
        }
        setIconDraw();
        Bitmap src = Bitmap.createScaledBitmap(drawIcon, size, size, true);
        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        // SRC_IN paints the brush color only where the icon has pixels, keeping its shape and
        // transparency.
        p.setColorFilter(new PorterDuffColorFilter(paintColor, PorterDuff.Mode.SRC_IN));
        Canvas c = new Canvas(bmp);
        c.drawBitmap(src, 0, 0, p);
        return bmp;
    }

}
