/*
 * Handler-side reaction to a next-user request: DELIVERED does nothing, ERROR shows the
 * roulette-entry error toast and resets the controller without teardown, and any other status is
 * ignored.
 */
package com.dratanor.chatlist;

import android.widget.Toast;

import app.model.MessageStatus;
import com.dratanor.StringRes;

final class NextUserStatusRunnable implements Runnable {

    private final MessageStatus status;
    final NextUserStatusListener listener;

    NextUserStatusRunnable(NextUserStatusListener listener, MessageStatus status) {
        this.listener = listener;
        this.status = status;
    }

    @Override
    public final void run() {

        if (status == MessageStatus.DELIVERED) {
            return;
        } else if (status == MessageStatus.ERROR) {
            // A duration of 1 is Toast.LENGTH_LONG.
            Toast.makeText(listener.controller.activity, listener.controller.activity.getText(StringRes.love_nation_error_entering_roulette), 1).show();
            // false keeps the controller alive: reset restarts the idle animations and, for a
            // logged-in account, also calls batch.getSize().
            listener.controller.reset(false);
        }
    }
}
