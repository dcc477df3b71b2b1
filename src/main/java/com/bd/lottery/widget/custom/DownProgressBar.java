/*
 * Extends CircleProgressBar with a fixed max of 100 and a listener. startLoad only forwards to
 * onLoadStarted. setProgress clamps the value and fires onLoadFinished the first time the value
 * reaches 100. The finished flag is the only state, and any lower value resets it.
 */
package com.bd.lottery.widget.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Download ring of the update dialog: progress 0 to 100 with the percent in the middle. The
 * listener hears when a load is started and when the progress reaches 100.
 */
public class DownProgressBar extends CircleProgressBar {

    private OnLoadListener onLoadListener;
    private boolean finished;

    public DownProgressBar(Context context) {
        super(context);
        this.progress = 0;
        initPercent();
    }

    /**
     * A progress attribute in the layout is kept; max is always 100.
     */
    public DownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPercent();
    }

    private void initPercent() {
        // Written after the parent constructor ran, so it replaces any max the parent set.
        this.max = 100;
        setCustomProgressInfo(false);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * Tells the listener to start loading.
     */
    public void startLoad() {
        if (onLoadListener != null) {
            onLoadListener.onLoadStarted();
        }
    }

    /**
     * Shows progress, kept within 0 and max. Reaching max tells the listener onLoadFinished once;
     * a lower progress afterwards (a new load) arms it again.
     */
    @Override
    public void setProgress(int progress) {
        // For example, 120 shows 100 and can fire the finish, while -5 shows 0.
        int value = Math.max(0, Math.min(progress, getMax()));
        super.setProgress(value);
        // The sequence 40, 100, 100, 30, 100 fires onLoadFinished twice: the repeated 100 is
        // ignored and 30 arms it again.
        if (value < getMax()) {
            finished = false;
        } else if (!finished) {
            finished = true;
            if (onLoadListener != null) {
                // Runs after super.setProgress, so the bar already holds 100 when the listener is
                // called.
                onLoadListener.onLoadFinished();
            }
        }
    }

    public interface OnLoadListener {
        void onLoadStarted();

        void onLoadFinished();
    }
}
