/*
 * Result callback that defers handling by two seconds, posting a DeliveredRefreshRunnable with the
 * reported status to the OtherProfileView's handler.
 */
package com.dratanor.chatlist;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class DeliveryStateListener implements ResultCallback {
    final OtherProfileView owner;

    DeliveryStateListener(OtherProfileView owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object result, MessageStatus status, ApiException error, int retryCount) {
        // The result, error and retry count are ignored. Only the status is carried to the
        // runnable, which decides whether to refresh.
        owner.handler.postDelayed(new DeliveredRefreshRunnable(this, status), 2000);
    }
}
