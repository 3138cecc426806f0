/*
 * Starts the splash activity as a launch does, waits through idleFor(1000) so start-up work and
 * any dialog can appear, prints the visible texts, then draws the top view to a PNG. An open
 * dialog takes the place of the activity window for both the print and the picture.
 */
package com.dalvevel.location;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalvevel.location.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: launches the launcher activity as a device does, prints what a user
 * sees and saves a picture of the screen to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(1000);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " " + texts(activity));
        Dialog dialog = latestDialog();
        View shown = activity.getWindow().getDecorView();
        if (dialog != null) {
            System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
            shown = dialog.getWindow().getDecorView();
        }
        // createBitmap rejects a width or height of zero, so a view that has not been laid out
        // gives a 1×1 bitmap instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(shown.getWidth(), 1), Math.max(shown.getHeight(), 1), Bitmap.Config.ARGB_8888);
        shown.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target is missing there, opening the
        // stream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
