/*
 * Result callback for a message page load. It hands the status and list to a
 * MessagesBottomLoadRunnable posted on the fragment's handler, so the adapter and view changes run
 * there.
 */
package com.dratanor;

import java.util.ArrayList;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class MessagesBottomLoadCallback implements ResultCallback {
    final MessagesOverviewFragment fragment;

    MessagesBottomLoadCallback(final MessagesOverviewFragment messagesOverviewFragment) {
        fragment = messagesOverviewFragment;
    }

    @Override
    public final void onResult(final Object o, final MessageStatus status, final ApiException apiException, final int n) {
        // The result must be an ArrayList or null; any other type throws ClassCastException at
        // this cast.
        final ArrayList list = (ArrayList)o;
        final String tag = MessagesOverviewFragment.TAG;
        final StringBuilder sb = new StringBuilder("addToBottomBorl.requestStatusUpdate() :: ");
        sb.append(status);
        sb.append(", ");
        sb.append(list);
        // Results that arrive while the fragment is not visible are dropped.
        if (this.fragment.isVisible()) {
            this.fragment.getHandler().post(new MessagesBottomLoadRunnable(this, status, list));
        }
    }
}
