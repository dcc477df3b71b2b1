// Stand-in for Android-PickerView's list adapter (com.bigkoo.pickerview), written for this project
// from the app's callers.
package com.bigkoo.pickerview.adapter;

import java.util.ArrayList;
import java.util.List;

/** The items a WheelView shows. */
public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItem(int index) {
        // An index outside the list throws here, unlike the library's ArrayWheelAdapter, which
        // returns an empty string for it.
        return items.get(index);
    }
}
