/*
 * Static wrapper over Log.d that shares one mutable tag. init replaces the tag, and debug and d
 * both write at debug level, turning a null message into "null".
 */
package com.bd.lottery.utils;

import android.util.Log;

/**
 * Debug logging to android.util.Log under one tag, set once at start.
 */
public class Logger {

    private static String tag = "lottery";

    private Logger() {
    }

    /**
     * Sets the tag of all later log lines (the application passes Build.MODEL).
     */
    public static void init(String logTag) {
        // A null or empty tag is ignored, and the previous tag stays (initially "lottery").
        if (logTag != null && !logTag.isEmpty()) {
            tag = logTag;
        }
    }

    public static void debug(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
