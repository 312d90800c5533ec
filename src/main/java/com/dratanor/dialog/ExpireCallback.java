/*
 * Receives the server result of expiring a picture and, whatever its outcome, posts a refresh of
 * every live holder to the adapter's handler.
 */
package com.dratanor.dialog;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class ExpireCallback implements ResultCallback {
    final PictureAdapter adapter;

    ExpireCallback(PictureAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onResult(Object response, MessageStatus status, ApiException error, int itemId) {
        adapter.handler.post(new RefreshRunnable(this));
    }
}
