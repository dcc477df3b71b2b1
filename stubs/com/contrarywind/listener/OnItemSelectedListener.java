// Stand-in for Android-PickerView's wheel listener (com.contrarywind), written for this project
// from the app's callers.
package com.contrarywind.listener;

/** Told the index of the item the user picks on a WheelView. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
