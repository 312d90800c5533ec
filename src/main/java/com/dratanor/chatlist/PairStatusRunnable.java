/*
 * Handles the outcome of starting a search, on the handler thread. On DELIVERED it schedules
 * retryPairing 3 s later, which calls flushBatch with nextUserListener. On ERROR it shows the
 * entry-error toast and resets without teardown. Other statuses do nothing.
 */
package com.dratanor.chatlist;

import android.widget.Toast;

import app.model.MessageStatus;
import com.dratanor.StringRes;

final class PairStatusRunnable implements Runnable {

    private final MessageStatus status;
    final PairStatusListener listener;

    PairStatusRunnable(PairStatusListener listener, MessageStatus status) {
        this.listener = listener;
        this.status = status;
    }

    @Override
    public final void run() {

        if (status == MessageStatus.DELIVERED) {
            RouletteController controller = listener.controller;
            listener.controller.batch.getCapacity();
            // destroy removes retryPairing, so a retry still pending at teardown never runs.
            listener.controller.handler.postDelayed(listener.controller.retryPairing, 3000);
        } else if (status == MessageStatus.ERROR) {
            // Same error text and reset(false) path as NextUserStatusRunnable.
            Toast.makeText(listener.controller.activity, listener.controller.activity.getText(StringRes.love_nation_error_entering_roulette), 1).show();
            listener.controller.reset(false);
        }
    }
}
