// Stand-in for FlycoDialog's normal dialog (com.flyco.dialog), written for this project from the
// app's callers.
package com.flyco.dialog.c;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a content text and a row of buttons, built in code. Each button calls
 * the listener given for it to l(...) in the same order; a button without a listener dismisses
 * the dialog.
 */
public class a_2 extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final LinearLayout buttonRow;
    private int buttonCount;
    private String[] buttonTexts = new String[0];
    private com.flyco.dialog.a.a_2[] listeners = new com.flyco.dialog.a.a_2[0];

    public a_2(Context context) {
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
    public a_2 m(String title) {
        titleView.setText(title);
        return this;
    }

    /** Sets the content text. */
    public a_2 k(String content) {
        contentView.setText(content);
        return this;
    }

    /** Sets how many buttons are shown. */
    public a_2 i(int count) {
        buttonCount = count;
        buildButtons();
        return this;
    }

    /** Sets the button texts, in order. */
    public a_2 j(String... texts) {
        buttonTexts = texts != null ? texts : new String[0];
        buildButtons();
        return this;
    }

    /** Sets the button listeners, in order. */
    public void l(com.flyco.dialog.a.a_2... buttonListeners) {
        listeners = buttonListeners != null ? buttonListeners : new com.flyco.dialog.a.a_2[0];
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
                        listeners[buttonIndex].a();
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
