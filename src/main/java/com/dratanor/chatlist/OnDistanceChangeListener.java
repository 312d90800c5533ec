/*
 * Receives the option number, 1 to 6, of a tapped distance option.
 */
package com.dratanor.chatlist;

public interface OnDistanceChangeListener {

    void onDistanceChanged(int newDistance);
}
