/*
 * Runs UserCard.refresh; the card reuses one instance so that a queued run can be cancelled.
 */
package com.dratanor.chatlist;

final class UserCardRefresher implements Runnable {
  final UserCard owner;

  UserCardRefresher(UserCard userCard) {
    owner = userCard;
  }

  @Override
  public final void run() {
    owner.refresh();
  }
}
