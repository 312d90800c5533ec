/*
 * Receives the AccountEntryView whose row was clicked while it was enabled.
 */
package com.dratanor.chatlist;

public interface OnEntryClickedListener {

    public void onEntryClicked(AccountEntryView view);
}
