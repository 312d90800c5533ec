/*
 * Receives the outcome of the exit request that RouletteController sends through batch.retryBatch
 * in stopWatching, destroy and reset. Only an ERROR status has an effect, writing an error line to
 * the log.
 */
package com.dratanor.chatlist;

import android.util.Log;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class ExitStatusListener implements ResultCallback {

    final RouletteController controller;

    ExitStatusListener(RouletteController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(Object payload, MessageStatus status, ApiException exception, int code) {
        // Payload, exception and code are ignored; DELIVERED and any other status change no state.
        if (status == MessageStatus.DELIVERED) {
            String tag = RouletteController.TAG;
        } else if (status == MessageStatus.ERROR) {
            Log.e(RouletteController.TAG, "exitRouletteBorl.requestStatusUpdate() :: CHAT ROULETTE EXIT ERROR!");
        }
    }
}
