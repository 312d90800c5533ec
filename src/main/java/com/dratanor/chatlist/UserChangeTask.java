/*
 * Swaps a UserCard's bound user on the handler thread: detaches the card from the old user and
 * registers a weak reference and the delayed listener with the new one. It then rebinds both
 * panels and redraws name, age and the scaled-in avatar.
 */
package com.dratanor.chatlist;

import java.lang.ref.WeakReference;

import app.model.UserEntity;

final class UserChangeTask implements Runnable {
  private final UserEntity user;
  final UserCard owner;

  UserChangeTask(UserCard userCard, UserEntity user) {
    owner = userCard;
    this.user = user;
  }

  @Override
  public final void run() {
    if (owner.user != null)
      owner.user.removeUserListener(owner);

    if (user != null)
      user.addReference(new WeakReference(owner));

    owner.user = user;
    owner.quickButtons.bind(user);
    owner.infoPanel.setUser(user);
    owner.user.addUserListener(owner.userListener);
    owner.updateNameAndAge();
    owner.loadAvatar(true);
  }
}
