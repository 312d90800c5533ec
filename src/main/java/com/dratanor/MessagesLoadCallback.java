/*
 * Result callback for a message load. It posts a MessagesLoadRunnable with the status and list to
 * the fragment's handler, and drops the result while the fragment is not visible.
 */
package com.dratanor;

import java.util.ArrayList;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class MessagesLoadCallback implements ResultCallback {
    final MessagesOverviewFragment fragment;

    MessagesLoadCallback(final MessagesOverviewFragment messagesOverviewFragment) {
        fragment = messagesOverviewFragment;
    }

    @Override
    public final void onResult(final Object o, final MessageStatus status, final ApiException apiException, final int n) {
        // A result that is not an ArrayList throws ClassCastException here. Null passes the cast
        // and is handled by the runnable.
        final ArrayList list = (ArrayList)o;
        final String tag = MessagesOverviewFragment.TAG;
        final StringBuilder sb = new StringBuilder("addOnTopBorl.requestStatusUpdate() :: ");
        sb.append(status);
        sb.append(", ");
        sb.append(list);
        if (this.fragment.isVisible()) {
            this.fragment.getHandler().post(new MessagesLoadRunnable(this, status, list));
        }
    }
}
