/*
 * Runs on the card's handler after the two-second delay and refreshes the UserCard reached through
 * its listener.
 */
package com.dratanor.chatlist;

final class DelayedRefreshTask implements Runnable {
  final DelayedRefreshListener owner;

  DelayedRefreshTask(DelayedRefreshListener delayedRefreshListener) {
    owner = delayedRefreshListener;
  }

  @Override
  public final void run() {
    owner.owner.refresh();
  }
}
