/*
 * Exercises the saved-images screen reached from home: the grid of files in the BrushPhoto folder,
 * tap to open the viewer, long press into multi-select, the menu's delete and share modes, select
 * all, confirmed deletion and the order in which back unwinds. Three small JPEGs are written
 * before every test. Touches are dispatched to the grid at an item's centre, and the looper clock
 * is advanced between down and up so the hold time decides between tap and long press.
 */
package com.syneno.brushphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syneno.brushphoto.activity.CollectionActivity;
import com.syneno.brushphoto.activity.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

public class CollectionTest extends AppCase {

    /**
     * Filled before each test; one test deletes these files to leave the screen's list stale.
     */
    private final File[] saved = new File[3];

    @Before
    public void savedImages() throws Exception {
        for (int i = 0; i < saved.length; i++) {
            // Each name follows the save pattern with a different digit, so the three files are
            // distinct.
            saved[i] = image(external("BrushPhoto/BrushPhoto_2026121" + i + "_120000.jpg"), 40, 40);
        }
    }

    private static void showAll(final CollectionActivity collection) throws InterruptedException {
        final RecyclerView grid = collection.findViewById(R.id.rv_collection);
        // All grid items must be laid out before item() can find their holders.
        waitFor(() -> grid.getChildCount() == grid.getAdapter().getItemCount());
    }

    private static CollectionActivity collection() throws Exception {
        CollectionActivity collection = (CollectionActivity) fromHome(R.id.btnCollection);
        showAll(collection);
        return collection;
    }

    /** A finger on the grid's item; a long hold turns it into a long press. */
    private static void touchItem(CollectionActivity collection, int position, boolean hold) {
        View grid = collection.findViewById(R.id.rv_collection);
        View item = item(collection, R.id.rv_collection, position);
        // Item bounds are relative to the grid, so the centre is in grid coordinates and the
        // events go to the grid.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        // Holding 1000 ms passes the platform's long-press timeout, so a gesture detector reports
        // a long press; 50 ms stays a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold ? 1000 : 50));
        touch(grid, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    private static String count(CollectionActivity collection) {
        return ((TextView) collection.findViewById(R.id.txtCountSelected)).getText().toString();
    }

    private static int allIcon(CollectionActivity collection) {
        // Compares icons by the resource they were created from.
        return shadowOf(((ImageView) collection.findViewById(R.id.imgAll)).getDrawable()).getCreatedFromResId();
    }

    private static int visibility(CollectionActivity collection, int id) {
        return collection.findViewById(id).getVisibility();
    }

    @Test
    public void gridShowsSavedImagesAndReloadsOnResume() throws Exception {
        ActivityController<CollectionActivity> controller = Robolectric.buildActivity(CollectionActivity.class).setup();
        RecyclerView grid = controller.get().findViewById(R.id.rv_collection);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, visibility(controller.get(), R.id.ads));
        // A fourth file shows up only after pause and resume, so the list is reloaded on resume
        // rather than kept from create.
        image(external("BrushPhoto/BrushPhoto_20261219_120000.jpg"), 40, 40);
        controller.pause().resume();
        assertEquals(4, grid.getAdapter().getItemCount());
    }

    @Test
    public void tapOpensTheViewerAtThatPosition() throws Exception {
        CollectionActivity collection = collection();
        touchItem(collection, 1, false);
        Intent viewer = shadowOf(collection).getNextStartedActivity();
        assertEquals(PhotoView.class.getName(), viewer.getComponent().getClassName());
        // The viewer is told the tapped item's adapter position in the position extra.
        assertEquals(1, viewer.getIntExtra("position", -1));
    }

    @Test
    public void longPressStartsMultiSelectAndTapsToggleUntilNoneIsLeft() throws Exception {
        CollectionActivity collection = collection();
        touchItem(collection, 0, true);
        assertEquals(View.VISIBLE, visibility(collection, R.id.layoutActionMode));
        assertEquals(View.GONE, visibility(collection, R.id.layoutHeader));
        assertEquals("1", count(collection));
        assertEquals(View.VISIBLE, item(collection, R.id.rv_collection, 0).findViewById(R.id.viewSelected).getVisibility());
        touchItem(collection, 1, false);
        touchItem(collection, 2, false);
        assertEquals("3", count(collection));
        // With all three selected the all button shows the done icon; dropping one turns it back.
        assertEquals(R.mipmap.ic_done, allIcon(collection));
        touchItem(collection, 2, false);
        assertEquals("2", count(collection));
        assertEquals(R.mipmap.ic_all, allIcon(collection));
        assertEquals(View.GONE, item(collection, R.id.rv_collection, 2).findViewById(R.id.viewSelected).getVisibility());
        touchItem(collection, 1, false);
        // Deselecting the last item leaves multi-select and brings the header back.
        touchItem(collection, 0, false);
        assertEquals(View.GONE, visibility(collection, R.id.layoutActionMode));
        assertEquals(View.VISIBLE, visibility(collection, R.id.layoutHeader));
    }

    @Test
    public void menuOpensDeleteModeOrShareMode() throws Exception {
        CollectionActivity collection = collection();
        tap(collection, R.id.imgMenu);
        assertEquals(View.VISIBLE, visibility(collection, R.id.layoutMenu));
        tap(collection, R.id.txtDelete);
        assertEquals(View.GONE, visibility(collection, R.id.layoutMenu));
        assertEquals(View.VISIBLE, visibility(collection, R.id.layoutActionMode));
        assertEquals(View.VISIBLE, visibility(collection, R.id.imgDelete));
        assertEquals(View.GONE, visibility(collection, R.id.imgShare));
        // Delete stays disabled until something is selected.
        assertFalse(collection.findViewById(R.id.imgDelete).isEnabled());
        tap(collection, R.id.imgCancel);
        tap(collection, R.id.imgMenu);
        assertEquals(View.VISIBLE, visibility(collection, R.id.layoutMenu));
        // A new screen is opened for the share half, so no delete-mode state carries over.
        collection = collection();
        tap(collection, R.id.imgMenu);
        tap(collection, R.id.txtShare);
        assertEquals(View.GONE, visibility(collection, R.id.imgDelete));
        assertEquals(View.VISIBLE, visibility(collection, R.id.imgShare));
    }

    @Test
    public void selectAllThenNone() throws Exception {
        CollectionActivity collection = collection();
        tap(collection, R.id.imgMenu);
        tap(collection, R.id.txtDelete);
        tap(collection, R.id.imgAll);
        assertEquals("3", count(collection));
        assertTrue(collection.findViewById(R.id.imgDelete).isEnabled());
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, item(collection, R.id.rv_collection, i).findViewById(R.id.viewSelected).getVisibility());
        }
        // txtAll clears what imgAll selected, and delete goes disabled again at zero.
        tap(collection, R.id.txtAll);
        assertEquals("0", count(collection));
        assertFalse(collection.findViewById(R.id.imgDelete).isEnabled());
        assertEquals(View.GONE, item(collection, R.id.rv_collection, 0).findViewById(R.id.viewSelected).getVisibility());
    }

    private static void answerDelete(CollectionActivity collection, int answer) {
        tap(collection, R.id.imgDelete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(answer).performClick();
        idle();
        // Either answer closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteRemovesTheSelectedFilesOnlyAfterYes() throws Exception {
        CollectionActivity collection = collection();
        touchItem(collection, 0, true);
        touchItem(collection, 2, false);
        answerDelete(collection, R.id.txtNo);
        // No leaves all three files; yes then removes the two selected, positions 0 and 2.
        assertEquals(3, external("BrushPhoto/x").getParentFile().list().length);
        answerDelete(collection, R.id.txtYes);
        assertEquals(1, external("BrushPhoto/x").getParentFile().list().length);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        // The grid shrinks to the one remaining file and the screen leaves multi-select.
        assertEquals(1, ((RecyclerView) collection.findViewById(R.id.rv_collection)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, visibility(collection, R.id.layoutHeader));
    }

    @Test
    public void deleteOfAFileAlreadyGoneSaysFail() throws Exception {
        CollectionActivity collection = collection();
        touchItem(collection, 0, true);
        for (File file : saved) {
            // The files are removed behind the screen's back, so its delete of the selected one
            // fails.
            file.delete();
        }
        answerDelete(collection, R.id.txtYes);
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
        // The grid then reloads from disk, where nothing remains.
        assertEquals(0, ((RecyclerView) collection.findViewById(R.id.rv_collection)).getAdapter().getItemCount());
    }

    @Test
    public void shareSendsTheSelectedFilesThroughTheFileProvider() throws Exception {
        CollectionActivity collection = collection();
        tap(collection, R.id.imgMenu);
        tap(collection, R.id.txtShare);
        // In share mode plain taps select, with no long press first.
        touchItem(collection, 0, false);
        touchItem(collection, 1, false);
        tap(collection, R.id.imgShare);
        Intent chooser = shadowOf(collection).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        for (Uri uri : uris) {
            // Each file goes out as a content Uri of the app's provider, with the file name as the
            // last segment.
            assertEquals("com.syneno.brushphoto.provider", uri.getAuthority());
            assertTrue(uri.getLastPathSegment().startsWith("BrushPhoto_"));
        }
    }

    @Test
    public void backLeavesMultiSelectThenClosesTheMenuThenTheScreen() throws Exception {
        CollectionActivity collection = collection();
        touchItem(collection, 0, true);
        // Back first leaves multi-select without closing the screen.
        collection.onBackPressed();
        assertEquals(View.VISIBLE, visibility(collection, R.id.layoutHeader));
        assertEquals(View.GONE, visibility(collection, R.id.layoutActionMode));
        tap(collection, R.id.imgMenu);
        tap(collection, R.id.imgBack);
        assertEquals(View.GONE, visibility(collection, R.id.layoutMenu));
        // imgBack with the menu open closes only the menu.
        assertFalse(collection.isFinishing());
        tap(collection, R.id.imgCancel);
        // With no mode or menu open, cancel finishes the screen.
        assertTrue(collection.isFinishing());
    }
}
