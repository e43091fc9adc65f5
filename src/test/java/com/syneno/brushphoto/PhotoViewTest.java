/*
 * Exercises the full-screen viewer of saved images. Before each test, three images are written to
 * the BrushPhoto folder and the viewer opens at position 1. The tests check where the pager
 * starts, that the menu acts on whichever page is current, sharing through the file provider,
 * deleting after a confirm dialog, and back closing the menu before the screen.
 */
package com.syneno.brushphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.syneno.brushphoto.activity.BrushActivity;
import com.syneno.brushphoto.activity.PhotoView;
import com.syneno.brushphoto.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class PhotoViewTest extends AppCase {

    /**
     * Paths in the order getAllImageFromFolder returns them. saved.get(i) is expected to be pager
     * page i.
     */
    private List<String> saved;

    private PhotoView viewer;

    @Before
    public void openSecondPhoto() throws Exception {
        for (int i = 0; i < 3; i++) {
            // The names differ only in the digit i, which gives three distinct files.
            image(external("BrushPhoto/BrushPhoto_2026121" + i + "_120000.jpg"), 40, 40);
        }
        // The x path only names the BrushPhoto folder through its parent.
        saved = Utils.getAllImageFromFolder(external("BrushPhoto/x").getParent());
        // Only a position is passed, so the viewer must find the list of paths itself.
        viewer = start(PhotoView.class, new Intent().putExtra("position", 1));
    }

    /**
     * Asserts that the menu really opened, so a later item tap can't land on a hidden view
     * unnoticed.
     */
    private void openMenu() {
        tap(viewer, R.id.imgMenu);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.layoutMenu).getVisibility());
    }

    private void menu(int item) {
        openMenu();
        tap(viewer, item);
    }

    @Test
    public void pagerOpensAtThePositionAndSwipingMovesTheMenusTarget() throws Exception {
        final ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, viewer.findViewById(R.id.ads).getVisibility());
        waitFor(() -> ((ImageView) pager.getChildAt(0).findViewById(R.id.photoView)).getDrawable() != null);
        // Moving to page 2 must retarget the menu, so the brush gets saved.get(2) and not the path
        // at the start position.
        pager.setCurrentItem(2);
        menu(R.id.txtBrush);
        Intent brush = shadowOf(viewer).getNextStartedActivity();
        assertEquals(BrushActivity.class.getName(), brush.getComponent().getClassName());
        assertEquals(saved.get(2), brush.getStringExtra("imagePath"));
        // Choosing an item also hides the menu.
        assertEquals(View.GONE, viewer.findViewById(R.id.layoutMenu).getVisibility());
    }

    @Test
    public void shareSendsTheShownPhotoThroughTheFileProvider() {
        menu(R.id.txtShare);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.syneno.brushphoto.provider", uri.getAuthority());
        // The uri is under the app's provider authority rather than a file uri, and it ends with
        // the shown file's name.
        assertEquals(new File(saved.get(1)).getName(), uri.getLastPathSegment());
        openMenu();
    }

    private void answerDelete() {
        menu(R.id.txtDelete);
        assertEquals(View.GONE, viewer.findViewById(R.id.layoutMenu).getVisibility());
        // Taps yes in the latest dialog, which must then close.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtYes).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deleteRemovesTheShownPhotoAndClosesTheViewer() {
        answerDelete();
        // Only the shown page's file is removed, and its neighbour stays.
        assertFalse(new File(saved.get(1)).exists());
        assertTrue(new File(saved.get(0)).exists());
        // The first broadcast must be a media scanner request.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(viewer.isFinishing());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteOfAPhotoAlreadyGoneSaysFailAndStays() {
        // The file is removed beforehand, so the delete fails: the viewer shows Fail and stays
        // open.
        new File(saved.get(1)).delete();
        answerDelete();
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void backClosesAnOpenMenuFirst() {
        tap(viewer, R.id.imgMenu);
        // With the menu open, back only hides the menu and the screen stays.
        viewer.onBackPressed();
        assertEquals(View.GONE, viewer.findViewById(R.id.layoutMenu).getVisibility());
        assertFalse(viewer.isFinishing());
        openMenu();
        viewer.onBackPressed();
        // After the menu is reopened, one back closes the menu and the next finishes the viewer.
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }
}
