/*
 * Runs the application's start-up steps: it creates PreferenceHelper on the application context,
 * so later getInstance calls with that context reuse it.
 */
package com.bd.lottery.utils;

import android.app.Application;

/**
 * Start-up work of the application.
 */
public class AppInitializer {

    private AppInitializer() {
    }

    /**
     * Opens the preference store on the application context. SharedPreferences starts loading
     * its file in the background, so the splash screen's token read does not wait on the disk.
     */
    public static void init(Application application) {
        // The returned instance is dropped; the call matters only because it creates the instance.
        PreferenceHelper.getInstance(application);
    }
}
