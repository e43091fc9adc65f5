/*
 * Renders the home screen's decor view into an ARGB bitmap once the background has a drawable, so
 * the saved picture includes the loaded background, then prints where the file went.
 */
package com.syneno.brushphoto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, under Robolectric, and writes the home screen to
 * target/screens/home.png. Run by the README's start command; the normal test run leaves it out.
 */
public class StartApp extends AppCase {

    @Test
    public void start() throws Exception {
        Activity activity = home();
        final ImageView background = activity.findViewById(R.id.imgBg);
        waitFor(() -> background.getDrawable() != null);
        View root = activity.getWindow().getDecorView();
        // Sized from the decor view as it was laid out. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/home.png");
        // Creates target/screens if it is absent, so the stream can open.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file.getAbsolutePath());
    }
}
