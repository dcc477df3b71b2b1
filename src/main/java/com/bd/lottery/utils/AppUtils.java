/*
 * Reads the installed package's version through PackageManager and formats timestamps. Both
 * version getters share getPackageInfo and fall back to 0 or "" when it returns null.
 */
package com.bd.lottery.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The installed app's version, and date formatting.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    private AppUtils() {
    }

    /**
     * The installed versionCode, or 0 if the package info cannot be read.
     */
    public static long getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) {
            return 0;
        }
        // getLongVersionCode exists from API 28 (P) and adds versionCodeMajor in the upper 32
        // bits; older APIs only have the int versionCode field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return info.getLongVersionCode();
        }
        return info.versionCode;
    }

    /**
     * The installed versionName, or "" if the package info cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Formats epoch milliseconds with a SimpleDateFormat pattern; null millis give "".
     */
    public static String formatDate(Long millis, String pattern) {
        if (millis == null) {
            return "";
        }
        // A new SimpleDateFormat is made per call because the class is not thread-safe. It formats
        // in the default time zone, and an invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 request only the basic package fields, which already include versionCode and
            // versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "package info not found", e);
            return null;
        }
    }
}
