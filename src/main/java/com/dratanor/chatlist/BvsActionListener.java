/*
 * Callback the purchase panel fires when its terms text is clicked.
 */
package com.dratanor.chatlist;

public interface BvsActionListener {
  void onTacClicked();
}
