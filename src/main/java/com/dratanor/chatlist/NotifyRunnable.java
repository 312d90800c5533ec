/*
 * Redraws the adapter's list on the handler thread after a send result, unless the adapter was
 * destroyed in the meantime.
 */
package com.dratanor.chatlist;

final class NotifyRunnable implements Runnable {

    final StatusListener2 statusListener;

    NotifyRunnable(StatusListener2 statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public final void run() {
        if(!statusListener.owner.destroyed) {
            statusListener.owner.notifyDataSetChanged();
        }
    }

}
