/*
 * Base for the app's Robolectric tests, run with native graphics so bitmaps hold real pixels.
 * Tests start screens through intents, follow the intents each screen starts, and drive views by
 * clicks and raw touch events; every action is followed by idle or waitFor so posted work runs
 * before anything is asserted. Files go under the external storage directory, which differs per
 * test, so the FileProvider cache is cleared before each one.
 */
package com.syneno.brushphoto;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.syneno.brushphoto.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Helpers for tests that drive the app as its users do: from the launcher, by taps and touches,
 * with files on external storage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppCase {

    /**
     * FileProvider keeps its roots in a static cache, and each test has its own external storage
     * folder, so the roots that an earlier test found are dropped.
     */
    @Before
    public void freshFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is made accessible and then read with a null
        // instance.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    protected static void idle() {
        // Runs every task already due on the main looper without advancing its clock; delayed
        // tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that Glide or AsyncTask posts. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls against a ten-second deadline, running the looper and sleeping 20 ms each round so
        // background threads can post their results.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle();
            Thread.sleep(20);
        }
        // Rechecks after the loop, so a timeout fails the test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the intent names. */
    protected static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; an implicit one has none, and this line then
        // throws.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Starts the package's launch activity, as the launcher does. */
    protected static MainActivity home() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        return (MainActivity) start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Starts the activity that the given one asked for last. */
    protected static Activity next(Activity from) throws ClassNotFoundException {
        // Robolectric removes the intent from its queue, so each call sees the following start, or
        // null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return start(intent);
    }

    /** Opens one of the home screen's screens through its button. */
    protected static Activity fromHome(int button) throws ClassNotFoundException {
        MainActivity home = home();
        tap(home, button);
        return next(home);
    }

    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static View item(Activity activity, int list, int position) {
        RecyclerView recyclerView = activity.findViewById(list);
        // The position must be laid out on screen; otherwise no holder is found and reading
        // itemView throws.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal, so each event stands alone; x and y are in the
        // view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    protected static File external(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Only the parent folders are created; the file itself is left for the caller to write.
        file.getParentFile().mkdirs();
        return file;
    }

    /** Writes a solid red JPEG of the given size. */
    protected static File image(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 is lossy, so read-back pixels are near pure red but not exact;
            // BrushTest allows a tolerance of 8.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
