/*
 * Result callback that acts only on an ERROR status. It posts an ErrorToastRunnable to the
 * fragment's handler to show the message fixed at construction, and ignores every other status.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class ErrorToastCallback implements ResultCallback {
    private final String message;
    final MessagesOverviewFragment fragment;

    ErrorToastCallback(final MessagesOverviewFragment messagesOverviewFragment, final String msg) {
        fragment = messagesOverviewFragment;
        message = msg;
    }

    @Override
    public final void onResult(final Object o, final MessageStatus status, final ApiException error, final int code) {
        if (status == MessageStatus.ERROR) {
            this.fragment.getHandler().post(new ErrorToastRunnable(this, message));
        }
    }
}
