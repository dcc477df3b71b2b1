/*
 * Two-button dialog that reports the user's choice through PermissionListener and then dismisses.
 * It extends Dialog directly, so it gets none of BaseDialog's window setup.
 */
package com.bd.lottery.dialog;

import android.content.Context;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bd.basics.R;

/**
 * 权限设置dialog
 */
public class PermissionDialog extends Dialog implements View.OnClickListener {

    private PermissionListener listener;
    TextView quitView, settingsView;

    /**
     * The listener must not be null, because onClick calls it without a check.
     */
    public PermissionDialog(Context context, PermissionListener listener) {
        super(context, R.style.dialog);
        this.listener = listener;
    }

    private void initViews() {
        quitView = findViewById(R.id.tv_quit);
        settingsView = findViewById(R.id.tv_settings);
        quitView.setOnClickListener(this);
        settingsView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons call the listener. Other ways of closing the dialog do not call it.
        switch (view.getId()) {
            case R.id.tv_quit:
                listener.onQuit();
                dismiss();
                break;
            case R.id.tv_settings:
                listener.onSettings();
                dismiss();
                break;
        }
    }

    public interface PermissionListener {
        void onSettings();   //去设置

        void onQuit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews looks up the two buttons.
        setContentView(R.layout.dialog_permissions);
        initViews();
    }
}
