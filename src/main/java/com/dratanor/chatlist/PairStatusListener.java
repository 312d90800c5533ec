/*
 * Callback for the batch.sendBatch call in startSearch; it posts the status to the controller's
 * handler as a PairStatusRunnable and drops payload, exception and code.
 */
package com.dratanor.chatlist;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class PairStatusListener implements ResultCallback {

    final RouletteController controller;

    PairStatusListener(RouletteController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(Object payload, MessageStatus status, ApiException exception, int code) {
        controller.handler.post(new PairStatusRunnable(this, status));
    }
}
