/*
 * Holds one activity's Window and changes its status bar in two steps. layoutUnderStatusBar sets
 * or clears the decor view's layout flags so the content goes under the bar. setColor switches the
 * window to drawing the bar background itself and sets its colour. tintEnabled gates only
 * setStatusBarTintColor; setTransparent and setColor work either way, and each call changes the
 * window at once.
 */
package com.bd.lottery.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity's window. On API 21+ the window draws the bar background
 * itself (Window.setStatusBarColor), with the content still laid out under the bar as the
 * translucent status flag did. Below API 21 nothing changes and the translucent flag set by the
 * screens stays.
 */
public class StatusBarHelper {

    private final Window window;
    /**
     * Starts false, so tint colours passed before setStatusBarTintEnabled(true) are dropped, not
     * remembered.
     */
    private boolean tintEnabled;

    public StatusBarHelper(Activity activity) {
        this.window = activity.getWindow();
    }

    /**
     * Enables colouring through setStatusBarTintColor. Disabled, the tint colour is ignored.
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        tintEnabled = enabled;
        if (enabled) {
            // Disabling only clears the flag; the layout flags and any colour already set stay on
            // the window.
            layoutUnderStatusBar(true);
        }
    }

    /**
     * Sets the bar colour (ARGB, 0 is fully transparent) when tinting is enabled.
     */
    public void setStatusBarTintColor(int color) {
        if (tintEnabled) {
            setColor(color);
        }
    }

    /**
     * true: transparent bar with the content drawn under it; false: the content starts below the
     * bar.
     */
    public void setTransparent(boolean transparent) {
        layoutUnderStatusBar(transparent);
        if (transparent) {
            // With false, only the layout flags are cleared and the bar keeps its current colour.
            setColor(Color.TRANSPARENT);
        }
    }

    /**
     * Sets the colour of the status bar background.
     */
    public void setColor(int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // A translucent status bar ignores setStatusBarColor, so the flag is replaced by the
        // window drawing the bar background.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // For example 0x80000000 gives a half-transparent black bar, and Color.TRANSPARENT lets
        // the content show through.
        window.setStatusBarColor(color);
    }

    private void layoutUnderStatusBar(boolean under) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lets the content start at the top of the screen; LAYOUT_STABLE keeps
        // the insets fixed when the bars show or hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int visibility = decorView.getSystemUiVisibility();
        // Only these two bits change; OR and AND-NOT keep every other system UI flag as it was.
        decorView.setSystemUiVisibility(under ? visibility | flags : visibility & ~flags);
    }
}
