/*
 * Confirms removing a followed user from favorites in the news overview; the click toggles the
 * follow state, and RemoveStatusCallback handles the result.
 */
package com.dratanor;

import android.content.DialogInterface;

import app.model.UserEntity;

final class RemoveConfirmListener implements DialogInterface.OnClickListener {
  final NewsOverviewFragment parent;

  private final UserEntity user;

  RemoveConfirmListener(NewsOverviewFragment parent, UserEntity user) {
    this.parent = parent;
    this.user = user;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    user.toggleFollow(new RemoveStatusCallback(this));
  }
}
