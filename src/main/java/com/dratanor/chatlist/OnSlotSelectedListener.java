/*
 * Receives the zero-based index, 0 to 5, of a tapped slot that holds a URL.
 */
package com.dratanor.chatlist;

public interface OnSlotSelectedListener {
    
    void onSlotSelected(int position);
}
