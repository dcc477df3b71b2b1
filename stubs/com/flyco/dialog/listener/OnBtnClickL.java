// Stand-in for FlycoDialog's button listener (com.flyco.dialog), written for this project from the
// app's callers.
package com.flyco.dialog.listener;

/** Called when a dialog button is pressed. */
public interface OnBtnClickL {
    void onBtnClick();
}
