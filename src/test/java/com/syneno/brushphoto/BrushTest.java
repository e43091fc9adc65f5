/*
 * Drives the painting screen end to end on a 400 by 200 red JPEG: opening and sizing the photo,
 * strokes and icon stamps, the size, transparency and colour controls, undo and redo, saving and
 * leaving. Touches go to the canvas view as raw events and sliders are moved by calling their
 * listener. Results are read from rendered pixels and from CanvasImage's private draw list,
 * reached by reflection. Brush settings persist in the mSavedValue preferences, which the tests
 * read to check what was stored.
 */
package com.syneno.brushphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syneno.brushphoto.activity.BrushActivity;
import com.syneno.brushphoto.activity.MainActivity;
import com.syneno.brushphoto.customview.CanvasImage;
import com.syneno.brushphoto.entity.Draw;
import com.syneno.brushphoto.entity.IconDraw;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

public class BrushTest extends AppCase {

    private BrushActivity brush(File photo) throws Exception {
        // The screen gets the photo only as a path in the imagePath extra.
        BrushActivity brush = start(BrushActivity.class, new Intent().putExtra("imagePath", photo.getPath()));
        final CanvasImage canvas = brush.findViewById(R.id.imgPhoto);
        // The photo arrives through posted work, so right after start the view has neither a
        // drawable nor a size; strokes and frames need both.
        waitFor(() -> canvas.getDrawable() != null && canvas.getWidth() > 0);
        return brush;
    }

    private BrushActivity brush() throws Exception {
        return brush(image(external("DCIM/wide.jpg"), 400, 200));
    }

    private static SharedPreferences stored() {
        // Mode 0 is MODE_PRIVATE; this is the file the brush settings are stored in.
        return RuntimeEnvironment.getApplication().getSharedPreferences("mSavedValue", 0);
    }

    @SuppressWarnings("unchecked")
    private static List<Draw> drawn(BrushActivity brush) throws Exception {
        Field stack = CanvasImage.class.getDeclaredField("stack");
        stack.setAccessible(true);
        // This is the view's live list, so entries added later show up in it without another
        // lookup.
        return (List<Draw>) stack.get(brush.findViewById(R.id.imgPhoto));
    }

    private static Draw last(BrushActivity brush) throws Exception {
        List<Draw> drawn = drawn(brush);
        // Throws on an empty list, so callers stroke at least once before asking.
        return drawn.get(drawn.size() - 1);
    }

    /** A touch from (x, y) to 60 px right of it, letting the view draw between events. */
    private static void stroke(BrushActivity brush, float x, float y) {
        View canvas = brush.findViewById(R.id.imgPhoto);
        touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        frame(canvas);
        touch(canvas, MotionEvent.ACTION_MOVE, x + 30, y);
        touch(canvas, MotionEvent.ACTION_MOVE, x + 60, y);
        touch(canvas, MotionEvent.ACTION_UP, x + 60, y);
        idle();
    }

    /** Draws the view as the screen's next frame does. */
    private static Bitmap frame(View view) {
        // createBitmap rejects a zero size, which is why brush waits for a nonzero width first.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown;
    }

    private static void drag(BrushActivity brush, int seekBar, int progress) {
        SeekBar bar = brush.findViewById(seekBar);
        // The listener is called directly in the order a finger causes: start, change marked
        // fromUser, stop; the screen may act only on the stop call, as transparency does.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }

    private static void pick(BrushActivity brush, int list, int view, int position) {
        // The click goes to the named view inside the item, not to the item itself.
        item(brush, list, position).findViewById(view).performClick();
        idle();
    }

    @Test
    public void photoOpensSizedToItWithSwatchesAndIcons() throws Exception {
        BrushActivity brush = brush();
        ViewGroup.LayoutParams params = brush.findViewById(R.id.imgPhoto).getLayoutParams();
        // Robolectric's default screen is 320 by 470 dp, so the 400 by 200 photo is scaled to full
        // width: 320 wide and 320 × 200 / 400 = 160 high.
        assertEquals(320, params.width);
        assertEquals(160, params.height);
        assertEquals(22, ((RecyclerView) brush.findViewById(R.id.rv_color)).getAdapter().getItemCount());
        RecyclerView icons = brush.findViewById(R.id.rv_icon);
        assertEquals(41, icons.getAdapter().getItemCount());
        assertEquals(8, ((GridLayoutManager) icons.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, brush.findViewById(R.id.ads).getVisibility());
    }

    @Test
    public void photoThatCannotBeReadStillOpensTheScreen() throws Exception {
        File gone = new File(Environment.getExternalStorageDirectory(), "Removed/gone.jpg");
        // The file is never written, so loading fails; the screen must still stay open rather than
        // finish.
        BrushActivity brush = start(BrushActivity.class, new Intent().putExtra("imagePath", gone.getPath()));
        assertFalse(brush.isFinishing());
    }

    @Test
    public void tallAndRotatedPhotosKeepTheirShapeInSeventyPercentOfTheScreen() throws Exception {
        ViewGroup.LayoutParams tall = brush(image(external("DCIM/tall.jpg"), 200, 400)).findViewById(R.id.imgPhoto).getLayoutParams();
        assertEquals(tall.height / 2, tall.width);
        // The height cap is 70% of the 470 dp screen, 470 × 7 / 10 = 329 in integer math, and the
        // width is half the height.
        assertTrue(tall.height > 0 && tall.height <= 470 * 7 / 10);
        File rotated = image(external("DCIM/rotated.jpg"), 400, 200);
        ExifInterface exif = new ExifInterface(rotated.getPath());
        // A 90 degree EXIF rotation turns the stored 400 by 200 image into a 200 by 400 portrait,
        // so it must be sized like the tall one.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        ViewGroup.LayoutParams turned = brush(rotated).findViewById(R.id.imgPhoto).getLayoutParams();
        // The rotated photo meets the cap exactly: height 329, width 329 / 2 = 164.
        assertEquals(470 * 7 / 10, turned.height);
        assertEquals(turned.height / 2, turned.width);
    }

    @Test
    public void strokeIsDrawnOverThePhoto() throws Exception {
        BrushActivity brush = brush();
        stroke(brush, 100, 80);
        Bitmap shown = frame(brush.findViewById(R.id.imgPhoto));
        // (130, 80) lies on the stroke from (100, 80) to (160, 80); black at alpha 128 over red
        // leaves about 255 × 127 / 255 = 127 red, well under 200.
        int onStroke = shown.getPixel(130, 80);
        assertTrue(android.graphics.Color.red(onStroke) < 200);
        // Row 20 is far from the stroke and stays red, within the JPEG tolerance of 8.
        assertEquals(255, android.graphics.Color.red(shown.getPixel(130, 20)), 8);
        Draw pen = last(brush);
        // With empty preferences the pen starts black, at alpha 128 and size 10.
        assertEquals(android.graphics.Color.BLACK, pen.getColor());
        assertEquals(128, pen.getAlpha());
        assertEquals(10f, pen.getSize(), 0);
    }

    @Test
    public void sizeSliderShowsPercentStoresAndSizesNewStrokes() throws Exception {
        BrushActivity brush = brush();
        drag(brush, R.id.sbResize, 40);
        assertEquals("40%", ((TextView) brush.findViewById(R.id.txtSize)).getText().toString());
        assertEquals(40f, stored().getFloat("mDrawSize", 0), 0);
        stroke(brush, 20, 20);
        assertEquals(40f, last(brush).getSize(), 0);
    }

    @Test
    public void transparencySliderShowsPercentAppliesOnReleaseAndHidesAfterFiveSeconds() throws Exception {
        BrushActivity brush = brush();
        tap(brush, R.id.txtTransparency);
        assertEquals(View.VISIBLE, brush.findViewById(R.id.sbTrans).getVisibility());
        assertEquals(View.GONE, brush.findViewById(R.id.rippleLayoutTrans).getVisibility());
        drag(brush, R.id.sbTrans, 200);
        // Alpha runs from 0 to 255 and is shown as a percent: 200 × 100 / 255 = 78.4, displayed as
        // 78%.
        assertEquals("78%", ((TextView) brush.findViewById(R.id.txtTransparencyValue)).getText().toString());
        assertEquals(200, stored().getInt("mTransparency", 0));
        stroke(brush, 20, 20);
        assertEquals(200, last(brush).getAlpha());
        // Advancing the looper clock by five seconds runs the delayed hide, which also restores
        // the label and the ripple layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, brush.findViewById(R.id.sbTrans).getVisibility());
        assertEquals(View.VISIBLE, brush.findViewById(R.id.txtTransparency).getVisibility());
        assertEquals(View.VISIBLE, brush.findViewById(R.id.rippleLayoutTrans).getVisibility());
    }

    @Test
    public void swatchIsStoredAppliedAndMarkedAlone() throws Exception {
        BrushActivity brush = brush();
        pick(brush, R.id.rv_color, R.id.imgColor, 5);
        // Picking 5 and then 3 checks that the earlier mark is cleared, not just that the new one
        // is set.
        pick(brush, R.id.rv_color, R.id.imgColor, 3);
        assertEquals(0xFFDAF616, stored().getInt("mDrawColor", 0));
        RecyclerView swatches = brush.findViewById(R.id.rv_color);
        // Only attached children are checked; both picked positions were found by item, so they
        // are laid out.
        for (int i = 0; i < swatches.getChildCount(); i++) {
            View swatch = swatches.getChildAt(i);
            int expected = swatches.getChildAdapterPosition(swatch) == 3 ? View.VISIBLE : View.GONE;
            assertEquals(expected, swatch.findViewById(R.id.imgColorChosen).getVisibility());
        }
        stroke(brush, 20, 20);
        assertEquals(0xFFDAF616, last(brush).getColor());
    }

    @Test
    public void chosenShapeStampsTheIconTintedInTheColour() throws Exception {
        BrushActivity brush = brush();
        pick(brush, R.id.rv_color, R.id.imgColor, 6);
        tap(brush, R.id.txtBrushShape);
        assertEquals(View.VISIBLE, brush.findViewById(R.id.layoutChooseIcon).getVisibility());
        assertEquals(View.GONE, brush.findViewById(R.id.layoutBrushMain).getVisibility());
        pick(brush, R.id.rv_icon, R.id.imgIcon, 2);
        assertEquals(R.mipmap.ic_002, shadowOf(((android.widget.ImageView) brush.findViewById(R.id.imgShape)).getDrawable()).getCreatedFromResId());
        tap(brush, R.id.imgIconChosen);
        assertEquals(View.VISIBLE, brush.findViewById(R.id.layoutBrushMain).getVisibility());
        assertEquals(View.GONE, brush.findViewById(R.id.layoutChooseIcon).getVisibility());
        stroke(brush, 20, 20);
        assertTrue(last(brush) instanceof IconDraw);
        Bitmap stamp = ((IconDraw) last(brush)).getIcon();
        int centre = stamp.getPixel(stamp.getWidth() / 2, stamp.getHeight() / 2);
        // The stamp is tinted rather than blended: its centre pixel is exactly the colour of
        // swatch 6, the same value the plain stroke reports below.
        assertEquals(0xFF16F6B9, centre);
        // the first icon is none: touches draw strokes again
        tap(brush, R.id.imgShape);
        pick(brush, R.id.rv_icon, R.id.imgIcon, 0);
        tap(brush, R.id.imgIconChosen);
        // Counting before and after shows that the whole touch becomes one entry, not one stamp
        // per move.
        int stamps = drawn(brush).size();
        stroke(brush, 20, 100);
        assertEquals(stamps + 1, drawn(brush).size());
        assertEquals(0xFF16F6B9, last(brush).getColor());
        assertTrue(!(last(brush) instanceof IconDraw));
    }

    @Test
    public void undoAndRedoMoveStrokesAndANewTouchDropsTheRedoHistory() throws Exception {
        BrushActivity brush = brush();
        stroke(brush, 20, 20);
        stroke(brush, 20, 60);
        Draw second = last(brush);
        tap(brush, R.id.imgUndo);
        assertEquals(1, drawn(brush).size());
        tap(brush, R.id.imgRedo);
        // Draw does not override equals, so this checks that redo restores the very object that
        // was undone.
        assertEquals(second, last(brush));
        tap(brush, R.id.imgUndo);
        stroke(brush, 20, 100);
        // After the undo, the new stroke clears the redo history, so this redo does nothing: two
        // entries remain, the first stroke and the new one.
        tap(brush, R.id.imgRedo);
        assertEquals(2, drawn(brush).size());
        assertNotEquals(second, last(brush));
    }

    @Test
    public void saveWritesTheDrawingScansItAndGoesHome() throws Exception {
        BrushActivity brush = brush();
        stroke(brush, 20, 20);
        tap(brush, R.id.imgSave);
        // BrushPhoto/x is never created; it is only a way to reach the save folder through
        // external.
        File[] saved = external("BrushPhoto/x").getParentFile().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("BrushPhoto_\\d{8}_\\d{6}\\.jpg"));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The scan broadcast names the saved file by its file Uri, so the media scanner indexes
        // the new image.
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        assertEquals(MainActivity.class.getName(), shadowOf(brush).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(brush.isFinishing());
    }

    @Test
    public void backClosesAndLeavingClearsTheBrushSettings() throws Exception {
        File photo = image(external("DCIM/wide.jpg"), 400, 200);
        // The controller is kept so the test can drive pause, stop and destroy itself after back.
        ActivityController<BrushActivity> controller = Robolectric.buildActivity(BrushActivity.class, new Intent().putExtra("imagePath", photo.getPath())).setup();
        drag(controller.get(), R.id.sbResize, 40);
        tap(controller.get(), R.id.imgBack);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // Leaving the screen removes every stored setting, including the size just dragged to 40.
        assertTrue(stored().getAll().isEmpty());
    }
}
