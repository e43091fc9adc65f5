/*
 * Drives the gallery screen opened from the home Brush button, against a media store seeded before
 * each test with three rows in three folders, one of them a dot-named file. The tests cover the
 * folder grid, opening a folder and going back, handing a tapped photo's path to BrushActivity,
 * the camera path through the cropper, and the Utils helpers that list folders and images. The
 * fields camera and longName hold the paths the tests expect as folder covers and as brush input.
 */
package com.syneno.brushphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syneno.brushphoto.activity.BrushActivity;
import com.syneno.brushphoto.entity.Folder;
import com.syneno.brushphoto.utils.Utils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class GalleryTest extends AppCase {

    /**
     * Set again by mediaStore before every test. camera is the only seeded image under Camera, and
     * longName is the only one under HolidayPhotos2024.
     */
    private File camera, longName;

    /** The media store lists two visible images in two folders and a hidden one in a third. */
    @Before
    public void mediaStore() throws Exception {
        camera = media("DCIM/Camera/", "a.jpg");
        longName = media("Pictures/HolidayPhotos2024/", "b.png");
        // The name starts with a dot, so the file is in the store but should get no tile:
        // gallery() waits for exactly two folders.
        media("Pictures/Hidden/", ".c.jpg");
    }

    /**
     * Adds a store row that holds only the relative path and the display name, then writes an
     * image at the matching external path. The row and the file must agree, because getFolderList
     * reads store rows while the tests compare covers with this file's path.
     */
    private static File media(String folder, String name) throws Exception {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return image(external(folder + name), 40, 30);
    }

    private Activity gallery() throws Exception {
        final Activity gallery = fromHome(R.id.btnBrush);
        final RecyclerView folders = gallery.findViewById(R.id.rv_folder);
        // Both counts must reach two. The adapter count shows that the scan finished and dropped
        // the hidden folder, and the child count shows that the tiles are laid out, since folder()
        // searches only attached children.
        waitFor(() -> folders.getAdapter().getItemCount() == 2 && folders.getChildCount() == 2);
        return gallery;
    }

    /**
     * Matches on the tile's shown text, so callers pass the name as it is displayed, in its cut
     * form where it is cut. A missing tile fails the test instead of returning null.
     */
    private View folder(Activity gallery, String name) {
        RecyclerView folders = gallery.findViewById(R.id.rv_folder);
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (((TextView) folders.getChildAt(i).findViewById(R.id.txtName)).getText().toString().equals(name)) {
                return folders.getChildAt(i);
            }
        }
        throw new AssertionError("no folder " + name);
    }

    @Test
    public void folderGridShowsOneTilePerFolderWithCoverAndCutName() throws Exception {
        Activity gallery = gallery();
        final ImageView cover = folder(gallery, "Camera").findViewById(R.id.imgCover);
        // The 17-letter HolidayPhotos2024 is shown as its first 13 letters plus three dots, so
        // this lookup fails if the cut changes.
        folder(gallery, "HolidayPhotos...");
        assertEquals(View.GONE, gallery.findViewById(R.id.ads).getVisibility());
        // The cover is polled rather than checked at once, because it may arrive after the tiles
        // are laid out.
        waitFor(() -> cover.getDrawable() != null);
    }

    @Test
    public void folderOpensItsPhotosAndBackReturnsThenCloses() throws Exception {
        Activity gallery = gallery();
        folder(gallery, "Camera").findViewById(R.id.imgCover).performClick();
        // Lets posted work run so that the photo list is filled before the layouts are checked.
        idle();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.layoutPhoto).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.layoutFolder).getVisibility());
        // One photo, because only a.jpg sits in DCIM/Camera.
        assertEquals(1, ((RecyclerView) gallery.findViewById(R.id.rv_photo)).getAdapter().getItemCount());
        // The first back only swaps the photo list for the folder grid. The header back button
        // then finishes the activity.
        gallery.onBackPressed();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.layoutFolder).getVisibility());
        tap(gallery, R.id.imgBack);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void photoTapOpensBrushWithItsPath() throws Exception {
        Activity gallery = gallery();
        folder(gallery, "HolidayPhotos...").findViewById(R.id.imgCover).performClick();
        idle();
        item(gallery, R.id.rv_photo, 0).findViewById(R.id.imgPhoto).performClick();
        Intent brush = shadowOf(gallery).getNextStartedActivity();
        assertEquals(BrushActivity.class.getName(), brush.getComponent().getClassName());
        // The brush screen must get the same absolute path that the fixture wrote.
        assertEquals(longName.getPath(), brush.getStringExtra("imagePath"));
    }

    /** Camera button -> cropper -> a picked file; returns what the gallery started then. */
    private Intent crop(Activity gallery, File picked) throws Exception {
        // Robolectric records started activities but does not run them, so the flow is replayed by
        // hand, and each result is fed back in the order the real screens would return it.
        tap(gallery, R.id.imgCamera);
        ShadowActivity.IntentForResult toCrop = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, toCrop.requestCode);
        // The cropper is started with the exact intent the gallery sent, so its own onCreate runs
        // and asks for content.
        CropImageActivity cropper = start(CropImageActivity.class, toCrop.intent);
        ShadowActivity.IntentForResult pick = shadowOf(cropper).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Stands in for the system picker by answering with a file uri. The cropper handles the
        // result and finishes at once.
        shadowOf(cropper).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(cropper.isFinishing());
        // Hands the cropper's result code and data back to the gallery under the original request,
        // as the system would when the cropper finishes.
        shadowOf(gallery).receiveResult(toCrop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Skips other started intents, including ones with no component, and returns the first one
        // aimed at BrushActivity. A null return means the brush was never opened.
        for (Intent started; (started = shadowOf(gallery).getNextStartedActivity()) != null; ) {
            if (BrushActivity.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void cameraCropOpensBrushWithTheCroppedImage() throws Exception {
        Intent brush = crop(gallery(), image(external("Download/new.jpg"), 60, 90));
        assertEquals("camera", brush.getStringExtra("from"));
        File cropped = new File(brush.getStringExtra("imagePath"));
        assertTrue(cropped.isFile());
        // The image extra is the uri form of the same cropped file.
        assertEquals(Uri.fromFile(cropped).toString(), brush.getStringExtra("image"));
        BrushActivity screen = start(BrushActivity.class, brush);
        final ImageView photo = screen.findViewById(R.id.imgPhoto);
        waitFor(() -> photo.getDrawable() != null);
        // The photo view keeps the source aspect. For example, a 60 by 90 image laid out 300 high
        // should be 200 wide, within one pixel for rounding.
        assertEquals(60 * photo.getLayoutParams().height / 90, photo.getLayoutParams().width, 1);
    }

    @Test
    public void unreadableCropIsLoggedAsAnError() throws Exception {
        // This file is never written, so decoding fails, the cropper returns its error code and no
        // brush screen opens.
        assertNull(crop(gallery(), external("Download/missing.jpg")));
        assertEquals("error", ShadowLog.getLogsForTag("error").get(0).tag);
    }

    @Test
    public void imageNamesAreFilteredReversedAndTheFirstIsTheCover() throws Exception {
        // Only the parent folder of the x path is used. No file named x is created.
        File dir = external("Mixed/x").getParentFile();
        for (String name : new String[]{"a.JPG", "b.png.bak", "c.txt", "d.gif"}) {
            new File(dir, name).createNewFile();
        }
        // Three of the four names pass: upper-case .JPG and b.png.bak both count as images, and
        // only c.txt is left out. The expected order is this listing read backwards, so
        // images.get(0) is the last name listed.
        List<String> listed = Arrays.asList(dir.list((d, name) -> !name.equals("c.txt")));
        List<String> images = Utils.getAllImageFromFolder(dir.getPath());
        assertEquals(3, images.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(dir.getPath() + "/" + listed.get(2 - i), images.get(i));
        }
        // A trailing slash is ignored when the last path part is taken.
        assertEquals("b", Utils.getFolderName("/a/b/"));
        List<Folder> folders = Utils.getFolderList(RuntimeEnvironment.getApplication());
        assertEquals(2, folders.size());
        for (Folder folder : folders) {
            // Each folder's cover is its one seeded image, and the hidden folder is absent from
            // the two.
            assertEquals(folder.getName().equals("Camera") ? camera.getPath() : longName.getPath(), folder.getCoverPhoto());
        }
    }

    @Test
    public void folderScanClosesTheMediaCursor() {
        final MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        rows.addRow(new Object[]{camera.getPath()});
        // Replaces the media store provider with one that always returns the single-row cursor, so
        // the test holds the cursor and can inspect it afterwards.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return rows; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        assertEquals(1, Utils.getFolderList(RuntimeEnvironment.getApplication()).size());
        // getFolderList must close the cursor it got once it has read the rows.
        assertTrue(rows.isClosed());
    }
}
