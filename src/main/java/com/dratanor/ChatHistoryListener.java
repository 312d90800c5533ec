/*
 * Takes a chat history result, cast to a list of messages, and passes it to the UI. Unread
 * messages are marked first on the calling thread, then a runnable posted to the fragment's
 * handler refills the adapter.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.Message;
import app.model.MessageStatus;
import app.model.ResultCallback;

import java.util.ArrayList;

final class ChatHistoryListener implements ResultCallback {
	final ChatFragment chatFragment;

	ChatHistoryListener(ChatFragment fragment) {
		this.chatFragment = fragment;
	}
	@Override
	public final void onResult(Object result, MessageStatus status, ApiException exception, int statusArg) {
		ArrayList<Message> messages = (ArrayList<Message>) result;

		// Nothing happens when the result is null or the fragment has no chat session, because the
		// posted update calls markRead on that session.
		if (messages != null && chatFragment.chatSession != null) {
			ChatFragment.markUnreadMessages(chatFragment, messages);
			chatFragment.getHandler().post(new ChatHistoryUpdateRunnable(this, messages));
		}
	}
}
