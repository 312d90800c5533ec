/*
 * Toggles the sender's follow state after the remove-favorite dialog is confirmed.
 * RemoveFavoriteCallback2 refreshes the list. The which argument is not checked, so every button
 * that has this listener runs the toggle.
 */
package com.dratanor;

import android.content.DialogInterface;

import app.model.UserEntity;

final class RemoveFavoriteClickListener implements DialogInterface.OnClickListener {
  final BaseListFragment fragment;
  private final UserEntity item;

  RemoveFavoriteClickListener(BaseListFragment fragment, UserEntity item) {
    this.fragment = fragment;
    this.item = item;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    RemoveFavoriteCallback2 removeFavoriteCallback2 = new RemoveFavoriteCallback2(this);
    item.toggleFollow(removeFavoriteCallback2);
  }
}
