/*
 * Runs when the block dialog is confirmed. If the sender is not blocked yet, it syncs the sender
 * through refreshCallback and removes the fragment's selected message from the adapter. The rows
 * are redrawn once that callback reports a delivered result.
 */
package com.dratanor;

import android.content.DialogInterface;

import app.model.UserEntity;

final class BlockClickListener implements DialogInterface.OnClickListener {
  final BaseListFragment fragment;
  private final UserEntity item;

  BlockClickListener(BaseListFragment fragment, UserEntity item) {
    this.fragment = fragment;
    this.item = item;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (!item.isBlocked()) {
      item.syncWith(fragment.refreshCallback, true);
      fragment.adapter.remove(fragment.selectedItem);
    }
  }
}
