/*
 * Whatever result, status or error an API call reports, this posts a NotifyDataChangedTask to the
 * adapter's handler, so the list redraws on that handler's thread.
 */
package com.dratanor.chatlist;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class DataChangeListener implements ResultCallback {
    final ChatListAdapter list;

    DataChangeListener(ChatListAdapter list) {
        this.list = list;
    }

    @Override
    public final void onResult(Object result, MessageStatus status, ApiException error, int count) {
        String tag = ChatListAdapter.TAG;
        this.list.handler.post(new NotifyDataChangedTask(this));
    }
}
