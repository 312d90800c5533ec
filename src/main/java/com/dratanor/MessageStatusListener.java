/*
 * Result callback for the chat screen's request: DELIVERED posts DeliveredRunnable and ERROR posts
 * FailedDeleteRunnable to the fragment's handler. Other statuses, DELIVERED_FROM_LOCAL among them,
 * post nothing.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class MessageStatusListener implements ResultCallback {
    final ChatRouletteFragment fragment;

    MessageStatusListener(ChatRouletteFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onResult(Object result, MessageStatus status, ApiException exception, int value) {
        if (status == MessageStatus.DELIVERED) {
            fragment.getHandler().post(new DeliveredRunnable(this));
        } else if (status == MessageStatus.ERROR) {
			fragment.getHandler().post(new FailedDeleteRunnable(this));
        }
    }
}
