/*
 * Debounces refreshes of all post rows. On DELIVERED, DELIVERED_FROM_LOCAL or ERROR, it moves the
 * adapter's refreshTask to one second from now, unless the adapter is destroyed.
 */
package com.dratanor.chatlist;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class MessageStateListener implements ResultCallback {
    final PostListAdapter adapter;

    MessageStateListener(PostListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onResult(Object result, MessageStatus state, ApiException exception, int position) {
        if (state == MessageStatus.DELIVERED || state == MessageStatus.DELIVERED_FROM_LOCAL || state == MessageStatus.ERROR) {
            if (!this.adapter.destroyed) {
                // Removing the task before posting it means a burst of results within one second
                // gives a single refresh, one second after the last result.
                this.adapter.handler.removeCallbacks(this.adapter.refreshTask);
                this.adapter.handler.postDelayed(this.adapter.refreshTask, 1000);
            }
        }
    }
}
