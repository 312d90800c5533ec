/*
 * Result callback that redraws both message lists after a DELIVERED or DELIVERED_FROM_LOCAL
 * result; every other status is ignored.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class MessagesRefreshCallback implements ResultCallback {
    final MessagesOverviewFragment fragment;

    MessagesRefreshCallback(final MessagesOverviewFragment messagesOverviewFragment) {
        fragment = messagesOverviewFragment;
    }

    @Override
    public final void onResult(final Object data, final MessageStatus status, final ApiException error, final int code) {
        if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
            // A null adapter is skipped. The notify calls run on the delivering thread, whereas
            // MessagesRefreshScheduler posts through the fragment's handler.
            if (this.fragment.incomingAdapter != null) {
                this.fragment.incomingAdapter.notifyDataSetChanged();
            }
            if (this.fragment.outgoingAdapter != null) {
                this.fragment.outgoingAdapter.notifyDataSetChanged();
            }
        }
    }
}
