/*
 * Shows a message with cancel and confirm buttons. Either button, or releasing Back or Enter,
 * calls the matching listener if one is present and then dismisses. The views are looked up only
 * in onCreate, so hideButtons, cancelText, confirmText and cancelListener shape them only if set
 * before the dialog is first shown.
 */
package com.bd.lottery.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bd.basics.R;

public class AffirmDialog extends BaseDialog implements View.OnClickListener {

    private String message = "";
    TextView messageView, cancelView, confirmView;
    private View dividerView;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;
    private Boolean hideButtons = false;

    private String confirmText;

    private String cancelText;

    /**
     * Goes through BaseDialog's Context constructor, so displayMetrics stays null for this dialog.
     */
    public AffirmDialog(Context context, String message, ConfirmListener listener) {
        super(context, R.style.dialog);
        this.message = message;
        this.confirmListener = listener;
    }

    private void initViews() {
        messageView = findViewById(R.id.tv_affirm_message);
        cancelView = findViewById(R.id.tv_affirm_cancel);
        confirmView = findViewById(R.id.tv_affirm_caffirm);
        dividerView = findViewById(R.id.view_affirm);
        if (hideButtons) {
            cancelView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        // An empty message keeps the text that the layout already has.
        if (!"".equals(message)) {
            messageView.setText(message);
        }
        // With a cancel listener set, outside touches no longer close the dialog. Closing then
        // goes through the buttons or keys, which notify the listeners.
        if (cancelListener != null)//如果外部设置了取消监听
        {
            setCanceledOnTouchOutside(false);
        }

        if(!TextUtils.isEmpty(cancelText)){
            cancelView.setText(cancelText);
        }

        if(!TextUtils.isEmpty(confirmText)){
            confirmView.setText(confirmText);
        }
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:   //返回键
                // Only key-up is handled here, and key-down falls through to super. Returning true
                // keeps Dialog's default Back handling from also cancelling.
                if (event.getAction() == KeyEvent.ACTION_UP) {//按返回键处理取消逻辑
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                    dismiss();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_ENTER:  //回车键
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                    dismiss();
                    return true;

                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        // Both buttons always dismiss, whether or not a listener is set.
        switch (view.getId()) {
            case R.id.tv_affirm_cancel:
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
                break;
            case R.id.tv_affirm_caffirm:
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }


    public interface CancelListener {
        void onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews runs, since its findViewById lookups return null
        // otherwise.
        setContentView(R.layout.dialog_affirm);
        initViews();
    }
}
