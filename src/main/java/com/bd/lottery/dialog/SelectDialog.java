/*
 * Bottom sheet with a wheel of strings. The wheel's position is tracked in selectedIndex, and
 * confirm reports that item and index to SelectListener before dismissing, while cancel only
 * dismisses. onCreate sets the layout first, then the window, the buttons and the wheel.
 */
package com.bd.lottery.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bd.basics.R;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Arrays;

public class SelectDialog extends BaseDialog implements View.OnClickListener {
    private Activity activity;
    private SelectListener listener;
    private TextView cancelView, affirmView;
    private String[] items;
    private int selectedIndex = 0;
    /**
     * Passed to the wheel as given, even when negative. selectedIndex keeps the clamped copy.
     */
    private int initialIndex = -1;

    public SelectDialog(Activity activity, String[] items, int initialSelectIndex, SelectListener listener) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.listener = listener;
        this.items = items;
        this.initialIndex = initialSelectIndex;
        // A negative start such as -1 becomes 0, so confirming without scrolling reports items[0].
        // items must hold at least one entry and the start index must be below its length, or
        // confirm indexes out of bounds.
        this.selectedIndex = Math.max(initialSelectIndex, 0);
    }


    private void initButtons() {
        cancelView = findViewById(R.id.tv_select_cancel);
        affirmView = findViewById(R.id.tv_select_affirm);
        affirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * Anchors the window at the bottom of the screen, at full width and only as tall as its
     * content.
     */
    private void initWindow() {
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(wl);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_cancel:
                dismiss();
                break;
            case R.id.tv_select_affirm:
                // The listener must not be null here. Cancel never calls it.
                listener.onSelected(items[selectedIndex], selectedIndex);
                dismiss();
                break;
        }
    }


    public interface SelectListener {
        void onSelected(String item, int index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select);
        initWindow();
        initButtons();
        WheelView wheelView = findViewById(R.id.wheelview);
        wheelView.setTextSize(20);

        wheelView.setTextColorCenter(activity.getResources().getColor(R.color.select_blue));
        wheelView.setTextColorOut(activity.getResources().getColor(R.color.select_blue));
        wheelView.setLineSpacingMultiplier(2);

        wheelView.setCurrentItem(initialIndex);

        wheelView.setDividerType(WheelView.DividerType.FILL);
        wheelView.setCyclic(false);
        wheelView.setAdapter(new ArrayWheelAdapter<>(Arrays.asList(items)));
        // Keeps selectedIndex in step with scrolling, so confirm reads the latest position.
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedIndex = index;
            }
        });
    }
}
