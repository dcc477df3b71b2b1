/*
 * Builds loading dialogs. LoadingDialogBuilder collects a message and two cancel flags, and create
 * inflates dialog_loading, puts the message into its text view and returns a new dialog that is
 * not yet shown.
 */
package com.bd.lottery.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bd.basics.R;

public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    public static class LoadingDialogBuilder {

        private Activity activity;
        private String message;
        /**
         * Both flags default to false, so a dialog built without setting them ignores Back and
         * outside touches.
         */
        private boolean cancelable;
        private boolean canceledOnTouchOutside;


        public LoadingDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Each call returns a separate dialog. The content view is set here, before show, and
         * BaseDialog.onCreate still applies the transparent background when the dialog is shown.
         */
        public LoadingDialog create() {
            LayoutInflater inflater = LayoutInflater.from(this.activity);
            View view = inflater.inflate(R.layout.dialog_loading, null);
            final LoadingDialog loadingDialog = new LoadingDialog(this.activity, com.bd.basics.R.style.MyDialogStyle);
            TextView tipTextView = view.findViewById(R.id.tipTextView);
            // A null message leaves the text view empty.
            tipTextView.setText(message);
            loadingDialog.setContentView(view);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return loadingDialog;
        }

        public LoadingDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public LoadingDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

    }
}
