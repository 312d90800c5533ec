package com.dratanor;

import app.model.Message;
import app.model.TextMessage;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Replaces the chat list contents with the loaded history.
 */
final class ChatHistoryUpdateRunnable implements Runnable {
	private final ArrayList messages;
	final ChatHistoryListener listener;

	ChatHistoryUpdateRunnable(ChatHistoryListener listener, ArrayList messages) {
		this.messages = messages;
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.chatFragment.chatAdapter.clear();
		ArrayList<TextMessage> ids = new ArrayList<TextMessage>();
		Iterator iterator = messages.iterator();

		// The outer loop makes a single pass. The return after the update ends it.
		while (true) {
			while (iterator.hasNext()) {
				Message message = (Message) iterator.next();

				if (message instanceof TextMessage) {
					TextMessage tMsg = (TextMessage) message;

					// Text messages with a sent time below 1 are gathered and passed to
					// markRead in one call. The call is skipped when there are none.
					if (tMsg.getSentTime() < 1) {
						ids.add(tMsg);
					}
				}
			}

			if (ids.size() > 0) {
				listener.chatFragment.chatSession.markRead(ids);
			}

			// The whole list is added, including the gathered messages.
			listener.chatFragment.chatAdapter.addItemsReversed(messages);

			listener.chatFragment.chatAdapter.notifyDataSetChanged();
			return;
		}
	}
}
