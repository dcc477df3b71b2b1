// Stand-in for FlycoDialog's button listener (com.flyco.dialog), written for this project from the
// app's callers.
package com.flyco.dialog.a;

/** Called when a dialog button is pressed. */
public interface a_2 {
    void a();
}
