/*
 * Renders an activity's decor view into an ARGB_8888 bitmap through a Canvas. If the window has
 * not been laid out yet, the view is laid out first.
 */
package com.bd.lottery.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screenshots of an activity's window.
 */
public class ScreenshotUtil {

    private ScreenshotUtil() {
    }

    /**
     * Draws the window's decor view into a new bitmap of its size. A view not laid out yet is
     * measured and laid out to the display size first.
     */
    public static Bitmap capture(Activity activity) {
        View view = activity.getWindow().getDecorView();
        int width = view.getWidth();
        int height = view.getHeight();
        // Zero size means no layout pass has run yet, for example when called from onCreate;
        // Bitmap.createBitmap throws on a 0 width or height.
        if (width <= 0 || height <= 0) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        // At 4 bytes per pixel, a 720x1280 window takes 3,686,400 bytes, newly allocated on every
        // call.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
