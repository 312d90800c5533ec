/*
 * Result callback used by the block and report dialog listeners; on DELIVERED or
 * DELIVERED_FROM_LOCAL it posts ChatListRefreshRunnable to the fragment's handler so the list
 * redraws there, and it ignores every other status.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class ChatListStatusListener implements ResultCallback {
	final BaseChatListFragment fragment;

    ChatListStatusListener(BaseChatListFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onResult(Object result, MessageStatus status, ApiException exception, int value) {
        if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
            fragment.getHandler().post(new ChatListRefreshRunnable(this));
        }
    }
}
