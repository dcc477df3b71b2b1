/*
 * Shows short toasts and ignores a null context, so a caller that runs after its screen is gone
 * does not crash.
 */
package com.bd.lottery.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastHelper {

    private ToastHelper() {
    }

    /**
     * Shows msg as a short toast. Call on the main thread.
     */
    public static void show(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
