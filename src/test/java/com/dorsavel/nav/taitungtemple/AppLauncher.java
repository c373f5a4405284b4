/*
 * Drives the real startup sequence under Robolectric. It builds MainActivity, waits for the
 * activity that MainActivity starts, and builds CenterHubActivity from that same intent. It then
 * clicks the settings button to open the drawer. After each step the whole window is rendered into
 * a PNG, so the screens can be inspected without a device.
 */
package com.dorsavel.nav.taitungtemple;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: runs the app as Android would under Robolectric, from MainActivity through
 * the startup flow to CenterHubActivity, and writes a PNG of each screen to target/screens.
 * Not part of the test run (its name matches no test pattern); run it with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * setup() takes each activity through create, start, resume and visible, so the window has a
     * size before it is drawn.
     */
    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        screenshot(main, "1-main");
        // The hub is built from the intent MainActivity actually started, so it receives the same
        // extras it would get on a device.
        Intent next = TestSupport.waitForStartedActivity(10000);
        Activity hub = Robolectric.buildActivity(CenterHubActivity.class, next).setup().get();
        TestSupport.idle();
        screenshot(hub, "2-center-hub");
        hub.findViewById(R.id.btn_settings).performClick();
        // Idles the main looper for two seconds of virtual time, so that delayed work triggered by
        // the click, such as the drawer opening, runs before the third capture.
        shadowOf(hub.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        screenshot(hub, "3-drawer");
    }

    /**
     * Draws the decor view at its laid-out size. createBitmap throws on a width or height of 0, so
     * the activity must be set up first. The native graphics mode is what makes the canvas produce
     * real pixels.
     */
    static void screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the JVM working directory, and mkdirs creates target/screens on
        // first use.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written: " + file.getAbsolutePath());
    }
}
