/*
 * Result callback created by ConversationRequestClickListener. After a DELIVERED or
 * DELIVERED_FROM_LOCAL result, it redraws both message lists of that listener's fragment.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class ConversationRefreshCallback implements ResultCallback {
    final ConversationRequestClickListener listener;

    ConversationRefreshCallback(final ConversationRequestClickListener conversationRequestClickListener) {
        listener = conversationRequestClickListener;
    }

    @Override
    public final void onResult(final Object data, final MessageStatus status, final ApiException ex, final int n) {
        // ERROR and other statuses change nothing. A null adapter is skipped, and the notify calls
        // run on whichever thread delivers the result.
        if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
            if (this.listener.fragment.incomingAdapter != null) {
                this.listener.fragment.incomingAdapter.notifyDataSetChanged();
            }
            if (this.listener.fragment.outgoingAdapter != null) {
                this.listener.fragment.outgoingAdapter.notifyDataSetChanged();
            }
        }
    }
}
