/*
 * Receives the result of the first page requested by open() and, only while the fragment is
 * visible, posts it to TopBorlStatusRunnable on the fragment's handler; results arriving while
 * hidden are dropped.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

import java.util.ArrayList;

final class TopBorlStatusListener implements ResultCallback {
    final BaseChatListFragment fragment;

    TopBorlStatusListener(BaseChatListFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onResult(Object result, MessageStatus status, ApiException exception, int value) {
        // A null result casts to null, and the runnable shows the empty text for it.
        ArrayList items = (ArrayList) result;
        String tag = BaseChatListFragment.TAG;
        String msg =  "addOnTopBorl.requestStatusUpdate() :: " + status + ", " + items;

        if(fragment.isVisible()) {
            fragment.getHandler().post(new TopBorlStatusRunnable(this, status, items));
        }
    }
}
