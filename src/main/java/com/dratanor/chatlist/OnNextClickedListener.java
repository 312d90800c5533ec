/*
 * Called by NextButtonClickListener after it clears the shown bizObject on an allowed tap.
 */
package com.dratanor.chatlist;

public interface OnNextClickedListener {

    public void onNextClicked();
}
