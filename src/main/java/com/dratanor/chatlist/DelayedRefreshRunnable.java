/*
 * Runnable that calls refresh on the OtherProfileView reached through its DelayedRefresher.
 */
package com.dratanor.chatlist;

final class DelayedRefreshRunnable implements Runnable {
    final DelayedRefresher parent;

    DelayedRefreshRunnable(DelayedRefresher parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.owner.refresh();
    }
}
