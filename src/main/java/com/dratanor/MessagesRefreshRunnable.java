/*
 * Posted by MessagesRefreshScheduler to the fragment's handler. It redraws whichever of the two
 * message adapters exist and skips a null one.
 */
package com.dratanor;

final class MessagesRefreshRunnable implements Runnable {
    final MessagesRefreshScheduler owner;

    MessagesRefreshRunnable(final MessagesRefreshScheduler scheduler) {
        owner = scheduler;
    }

    @Override
    public final void run() {
        if (this.owner.fragment.incomingAdapter != null) {
            this.owner.fragment.incomingAdapter.notifyDataSetChanged();
        }
        if (this.owner.fragment.outgoingAdapter != null) {
            this.owner.fragment.outgoingAdapter.notifyDataSetChanged();
        }
    }
}
