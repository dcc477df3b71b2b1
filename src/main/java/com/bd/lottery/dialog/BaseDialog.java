/*
 * Dialog base that makes the window background transparent. When built from an Activity, onCreate
 * also records that Activity's display metrics in displayMetrics.
 */
package com.bd.lottery.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;


public class BaseDialog extends Dialog {
    private Activity activity;
    /**
     * Filled only on the Activity constructor path, during onCreate. It is null before show and
     * when the dialog is built from a plain Context.
     */
    public DisplayMetrics displayMetrics;


    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != activity){
            WindowManager wm =activity.getWindowManager();
            displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
        // A ColorDrawable of 0 is fully transparent, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
}
