/*
 * Runs two seconds after a delivery result. It refreshes the OtherProfileView only when the
 * captured status is DELIVERED or DELIVERED_FROM_LOCAL; any other status does nothing.
 */
package com.dratanor.chatlist;

import app.model.MessageStatus;

final class DeliveredRefreshRunnable implements Runnable {
    private final MessageStatus state;
    final DeliveryStateListener outer;

    DeliveredRefreshRunnable(DeliveryStateListener outer, MessageStatus state) {
        this.outer = outer;
        this.state = state;
    }

    @Override
    public final void run() {
        if (this.state == MessageStatus.DELIVERED || this.state == MessageStatus.DELIVERED_FROM_LOCAL) {
            this.outer.owner.refresh();
        }
    }
}
