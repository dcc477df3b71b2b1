// Stand-in for FlycoDialog's normal dialog (com.flyco.dialog), written for this project from the
// app's callers.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

/**
 * A dialog with a title, a content text and a row of buttons, built in code. Each button calls
 * the listener given for it to setOnBtnClickL(...) in the same order; a button without a listener
 * dismisses the dialog.
 */
public class NormalDialog extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final LinearLayout buttonRow;
    private int buttonCount;
    private String[] buttonTexts = new String[0];
    private OnBtnClickL[] listeners = new OnBtnClickL[0];

    public NormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextSize(15);
        contentView.setPadding(0, padding, 0, padding);
        root.addView(contentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttonRow, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    /** Sets the title. */
    public NormalDialog title(String title) {
        titleView.setText(title);
        return this;
    }

    /** Sets the content text. */
    public NormalDialog content(String content) {
        contentView.setText(content);
        return this;
    }

    /** Sets how many buttons are shown. */
    public NormalDialog btnNum(int count) {
        // Any count is taken here, and 0 or less falls back to one button per text; FlycoDialog's
        // NormalDialog throws IllegalStateException for a count outside 1 to 3 and shows two
        // buttons when btnNum is never called.
        buttonCount = count;
        buildButtons();
        return this;
    }

    /** Sets the button texts, in order. */
    public NormalDialog btnText(String... texts) {
        buttonTexts = texts != null ? texts : new String[0];
        buildButtons();
        return this;
    }

    /** Sets the button listeners, in order. */
    public void setOnBtnClickL(OnBtnClickL... buttonListeners) {
        listeners = buttonListeners != null ? buttonListeners : new OnBtnClickL[0];
    }

    private void buildButtons() {
        buttonRow.removeAllViews();
        int count = buttonCount > 0 ? buttonCount : buttonTexts.length;
        for (int index = 0; index < count; index++) {
            final int buttonIndex = index;
            Button button = new Button(getContext());
            button.setText(index < buttonTexts.length ? buttonTexts[index]
                    : getContext().getString(android.R.string.ok));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (buttonIndex < listeners.length && listeners[buttonIndex] != null) {
                        listeners[buttonIndex].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttonRow.addView(button, new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }
}
