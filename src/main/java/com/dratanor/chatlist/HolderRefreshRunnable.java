/*
 * Lets a holder's refresh be posted to its handler and cancelled there by identity.
 */
package com.dratanor.chatlist;

final class HolderRefreshRunnable implements Runnable {

    final PostViewHolder3 holder;

    HolderRefreshRunnable(PostViewHolder3 holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.refresh();
    }
}
