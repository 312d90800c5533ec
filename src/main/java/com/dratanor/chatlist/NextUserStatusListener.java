/*
 * Callback for the batch.flushBatch calls made by enterRoulette and RetryPairRunnable. It forwards
 * the reported status to the controller's handler as a NextUserStatusRunnable, so any UI reaction
 * runs there.
 */
package com.dratanor.chatlist;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class NextUserStatusListener implements ResultCallback {

    final RouletteController controller;

    NextUserStatusListener(RouletteController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(Object payload, MessageStatus status, ApiException exception, int code) {

        String tag = RouletteController.TAG;
        String message = "nextUserBorl.requestStatusUpdate() :: " + status;
        // Only the status is passed on; payload, exception and code are dropped.
        controller.handler.post(new NextUserStatusRunnable(this, status));
    }
}
