/*
 * Checks the home screen: its three labelled buttons, its background image, the storage permission
 * it asks for at start, what each permission answer does, and where each button leads. Every check
 * builds a fresh home through home().
 */
package com.syneno.brushphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.syneno.brushphoto.activity.CollectionActivity;
import com.syneno.brushphoto.activity.GalleryActivity;
import com.syneno.brushphoto.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppCase {

    @Test
    public void launcherOpensHomeWithItsButtonsAndAsksForStorage() throws Exception {
        MainActivity home = home();
        assertEquals("Brush", ((Button) home.findViewById(R.id.btnBrush)).getText().toString());
        assertEquals("Collection", ((Button) home.findViewById(R.id.btnCollection)).getText().toString());
        assertEquals("Rate", ((Button) home.findViewById(R.id.btnRate)).getText().toString());
        ImageView background = home.findViewById(R.id.imgBg);
        waitFor(() -> background.getDrawable() != null);
        // The first permission asked for at start must be write access to external storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.GONE, home.findViewById(R.id.ads).getVisibility());
    }

    @Test
    public void deniedPermissionClosesHomeAndGrantedKeepsIt() throws Exception {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        MainActivity denied = home();
        // A denial must show a PERMISSION_DENIED toast and finish the screen.
        denied.onRequestPermissionsResult(111, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("PERMISSION_DENIED", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());
        MainActivity granted = home();
        granted.onRequestPermissionsResult(111, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(granted.isFinishing());
        MainActivity interrupted = home();
        // Empty arrays, as when the request is interrupted, must neither crash nor close the
        // screen.
        interrupted.onRequestPermissionsResult(111, new String[0], new int[0]);
        assertFalse(interrupted.isFinishing());
    }

    @Test
    public void buttonsOpenGalleryCollectionAndStoreListing() throws Exception {
        MainActivity home = home();
        tap(home, R.id.btnBrush);
        // Each tap starts one activity, read in order from the shadow's started queue.
        assertEquals(GalleryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(home, R.id.btnCollection);
        assertEquals(CollectionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(home, R.id.btnRate);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate button opens this package's store listing through the market scheme.
        assertEquals("market://details?id=com.syneno.brushphoto", rate.getDataString());
    }
}
