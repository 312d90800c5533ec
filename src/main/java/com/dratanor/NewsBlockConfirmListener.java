/*
 * Blocks the chosen user once the block dialog is confirmed, using the fragment's shared
 * blockCallback, and removes the selected message from the list at once.
 */
package com.dratanor;

import android.content.DialogInterface;

import app.model.UserEntity;

final class NewsBlockConfirmListener implements DialogInterface.OnClickListener {
  final NewsOverviewFragment parent;

  private final UserEntity user;

  NewsBlockConfirmListener(NewsOverviewFragment parent, UserEntity user) {
    this.parent = parent;
    this.user = user;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // An already blocked user is left alone, so a repeated confirm sends nothing.
    if(!user.isBlocked()) {
      user.syncWith(parent.blockCallback, true);
      parent.adapter.remove(parent.selectedItem);
    }
  }
}
