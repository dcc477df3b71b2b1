/*
 * Runs the app off-device by passing the nested JUnit class to JUnitCore from main. Start follows
 * the launch chain: it builds the launcher activity and advances the main looper for about three
 * seconds of app time. It then builds whatever activity that screen started, for up to five hops,
 * and finally draws the last screen's window into a PNG. The exit code tells whether the run
 * threw.
 */
package com.bd.lottery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command: starts the backend stand-in on loopback, launches the app under Robolectric
 * by the manifest's MAIN/LAUNCHER intent, lets its start run, follows the screens it opens, then
 * prints the screen it reaches and saves a PNG of it as target/screen.png.
 */
public class AppLauncher {

    public static void main(String[] args) {
        // Robolectric is told to use the plain android-all jar, to download nothing, and where
        // that jar lies in the local Maven repository, so the jar has to be there beforehand.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.offline", "true");
        System.setProperty("robolectric.dependency.dir", System.getProperty("user.home")
                + "/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2");
        // Runs the single test method in this JVM, with the properties above already set.
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit 0 on success and 1 on any failure, so a calling script can check the result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Run by main() only; the name keeps surefire from taking it for a test. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Start {
        @Test
        public void start() throws Exception {
            // Started here because AppHarness.setUp is not run for this class; all hops share the
            // same server.
            AppHarness.startBackend();
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = null;
            // each started screen is run for about three seconds of app time before the next one
            for (int hop = 0; intent != null && hop < 5; hop++) {
                // setup() takes the activity through create, start and resume and makes it
                // visible; the intent is passed so its extras reach the screen.
                screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                // 30 steps of 100 ms give three seconds of looper time, and the 20 ms real sleeps
                // let network threads answer in between.
                for (int i = 0; i < 30; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20);
                }
                // Null when the screen started nothing, which ends the loop with this screen as
                // the result.
                intent = shadowOf(screen).getNextStartedActivity();
            }
            View root = screen.getWindow().getDecorView().getRootView();
            // The size comes from the last layout pass: with the w360dp-h640dp-xhdpi qualifiers
            // and xhdpi's factor of 2, that is about 720 by 1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // NATIVE graphics mode makes this draw real pixels into the bitmap.
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                // The quality value is ignored for PNG, which is lossless; the target directory
                // must already exist, or the stream cannot be opened.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen reached: " + screen.getClass().getSimpleName() + " (saved target/screen.png)");
        }
    }
}
