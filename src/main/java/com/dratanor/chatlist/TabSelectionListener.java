/*
 * Callback receiving the index, 0 or 1, of the newly selected tab.
 */
package com.dratanor.chatlist;

public interface TabSelectionListener {

    public abstract void onTabSelected(int i);

}
