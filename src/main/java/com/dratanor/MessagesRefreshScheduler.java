/*
 * Result callback that, for a DELIVERED or DELIVERED_FROM_LOCAL result, posts a
 * MessagesRefreshRunnable to the fragment's handler so both lists are redrawn there. Other
 * statuses post nothing.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class MessagesRefreshScheduler implements ResultCallback {
    final MessagesOverviewFragment fragment;

    MessagesRefreshScheduler(final MessagesOverviewFragment messagesOverviewFragment) {
        fragment = messagesOverviewFragment;
    }

    @Override
    public final void onResult(final Object o, final MessageStatus status, final ApiException error, final int code) {
        if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
            this.fragment.getHandler().post(new MessagesRefreshRunnable(this));
        }
    }
}
