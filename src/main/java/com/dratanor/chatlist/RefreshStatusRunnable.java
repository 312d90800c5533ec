/*
 * Runs on the handler thread to redraw a holder's like state and user panel after a delivered
 * markRead result.
 */
package com.dratanor.chatlist;

final class RefreshStatusRunnable implements Runnable {

    final HolderStatusListener owner;

    RefreshStatusRunnable(HolderStatusListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.holder.updateLikeState();
        owner.holder.userInfoView.refresh();
    }
}
