/*
 * Receives the result of a loadMore page request and, only while the fragment is visible, hands
 * the status and list to BottomBorlStatusRunnable on the fragment's handler, so the adapter
 * changes there rather than on the calling thread.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

import java.util.ArrayList;

final class BottomBorlStatusListener implements ResultCallback {
    final BaseChatListFragment fragment;

    BottomBorlStatusListener(BaseChatListFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onResult(Object result, MessageStatus status, ApiException exception, int value) {
        // A null result casts to null, which the runnable treats like an empty page.
        ArrayList items = (ArrayList) result;
        String tag = BaseChatListFragment.TAG;
        String msg =  "addToBottomBorl.requestStatusUpdate() :: " + status + ", " + items;

        if (fragment.isVisible()) {
            fragment.getHandler().post(new BottomBorlStatusRunnable(this, status, items));
        }
    }
}
