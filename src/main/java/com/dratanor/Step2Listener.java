/*
 * Called by step 2 each time its more button is pressed.
 */
package com.dratanor;

public interface Step2Listener {
    void onNext();
}
