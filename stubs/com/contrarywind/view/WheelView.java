// Stand-in for Android-PickerView's WheelView (com.contrarywind), written for this project from
// the app's callers. The wheel itself is the framework's NumberPicker.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Shows the adapter's items on a NumberPicker, starting at the current item, and reports the
 * index the user picks to the OnItemSelectedListener. The current item may be set before the
 * adapter; it is applied when the adapter arrives.
 */
public class WheelView extends FrameLayout {

    public enum DividerType {
        FILL, WRAP
    }

    private final NumberPicker picker;
    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private int currentItem;
    private boolean cyclic = true;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // This runs on every value the NumberPicker passes while it scrolls, so the
                // listener may hear several indexes per swipe; the library's WheelView reports the
                // selection only once the wheel comes to rest.
                currentItem = newVal;
                if (listener != null) {
                    listener.onItemSelected(newVal);
                }
            }
        });
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
    }

    public void setTextColorCenter(int color) {
        picker.setTextColor(color);
    }

    /** Accepted and ignored: NumberPicker draws every item in one color. */
    public void setTextColorOut(int color) {
    }

    /** Accepted and ignored: NumberPicker sets its own item spacing. */
    public void setLineSpacingMultiplier(float multiplier) {
    }

    /** Accepted and ignored: NumberPicker's dividers always span its width. */
    public void setDividerType(DividerType type) {
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        picker.setWrapSelectorWheel(cyclic);
    }

    /** Selects the item at index (below 0 means the first); does not call the listener. */
    public void setCurrentItem(int index) {
        currentItem = Math.max(index, 0);
        if (adapter != null) {
            showCurrentItem();
        }
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        int count = adapter != null ? adapter.getItemsCount() : 0;
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        if (count == 0) {
            picker.setMaxValue(0);
            picker.setDisplayedValues(new String[] {""});
            picker.setEnabled(false);
            return;
        }
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = String.valueOf(adapter.getItem(i));
        }
        picker.setMaxValue(count - 1);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(cyclic);
        picker.setEnabled(true);
        showCurrentItem();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private void showCurrentItem() {
        int count = adapter.getItemsCount();
        if (count > 0) {
            currentItem = Math.min(currentItem, count - 1);
            picker.setValue(currentItem);
        }
    }
}
