/*
 * Reacts to every change of the watched user by posting a DelayedRefreshTask that refreshes the
 * owning UserCard two seconds later.
 */
package com.dratanor.chatlist;

import app.model.UserEntity;
import app.model.UserListener;

final class DelayedRefreshListener implements UserListener {
  final UserCard owner;

  DelayedRefreshListener(UserCard userCard) {
    owner = userCard;
  }

  @Override
  public final void onUserChanged(UserEntity user) {
    owner.handler.postDelayed(new DelayedRefreshTask(this), 2000L);
  }
}
