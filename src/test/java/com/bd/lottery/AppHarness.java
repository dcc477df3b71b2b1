/*
 * Shared test setup. setUp unregisters screens that earlier tests left on EventBus and makes sure
 * the backend is running. waitFor turns the asynchronous app into a blocking check by pumping the
 * main looper. The backend URL travels only through system properties, which also mark that it was
 * started, so every test in the JVM shares one server.
 */
package com.bd.lottery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test helper: starts the backend stand-in on loopback once per JVM, points the app's address
 * settings at it, drops screens left by earlier tests, and runs the main looper until a condition
 * holds.
 */
public final class AppHarness {

    private AppHarness() {
    }

    /** Called before each test: the backend, and no screen of an earlier test on EventBus. */
    public static void setUp() {
        // Each screen in the app's activity list is unregistered so that events of this test
        // cannot reach a screen of an earlier one.
        for (Activity activity : ZMainApplication.activities) {
            EventBus.getDefault().unregister(activity);
        }
        ZMainApplication.activities.clear();
        startBackend();
    }

    public static void startBackend() {
        // The property also serves as the started flag, so the server starts once per JVM; a value
        // set beforehand, e.g. on the command line, skips starting.
        if (System.getProperty("api.main.url") != null) {
            return;
        }
        try {
            // Port 0 lets the system choose a free port. The service suffixes below are appended
            // directly to this URL, so it is expected to end in a slash.
            String url = BackendServer.start(0).url();
            System.setProperty("api.main.url", url);
            System.setProperty("api.lottery.url", url + "lottery/");
            System.setProperty("api.upload.url", url + "upload/");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idle() runs every task due now on the main looper, including callbacks posted from
            // network threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short real sleep gives network threads time to answer between looper passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // An interrupt keeps its flag and ends the wait, which then fails the same way as
                // a timeout.
                break;
            }
        }
        throw new AssertionError("condition not met in time");
    }
}
