/*
 * Runs on the chat fragment's handler after a DELIVERED status arrives. It closes the progress
 * dialog, then reopens the fragment's current chat.
 */
package com.dratanor;

final class ChatDeliveredRunnable implements Runnable {
	final ChatStatusListener listener;

	ChatDeliveredRunnable(ChatStatusListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.chatFragment.indeterminateProgressDialog.dismiss();
		ChatFragment.openChat(listener.chatFragment, listener.chatFragment.currentChat);
	}
}
