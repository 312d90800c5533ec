/*
 * Same debounce as MessageStateListener, used as the second result callback passed to each row.
 * The statuses DELIVERED, DELIVERED_FROM_LOCAL and ERROR move refreshTask to one second from now.
 */
package com.dratanor.chatlist;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class MessageStateListenerAlt implements ResultCallback {
    final PostListAdapter adapter;

    MessageStateListenerAlt(PostListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onResult(Object result, MessageStatus state, ApiException exception, int position) {
        if (state == MessageStatus.DELIVERED || state == MessageStatus.DELIVERED_FROM_LOCAL || state == MessageStatus.ERROR) {
            // The destroyed check matters because destroy sets the handler to null. Other statuses
            // are ignored.
            if (!this.adapter.destroyed) {
                this.adapter.handler.removeCallbacks(this.adapter.refreshTask);
                this.adapter.handler.postDelayed(this.adapter.refreshTask, 1000);
            }
        }
    }
}
