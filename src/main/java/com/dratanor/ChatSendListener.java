package com.dratanor;

import app.model.Failure;

import com.dratanor.dialog.SendRequestListener;

/**
 * Passes the text to the chat room, with fragment.pollListener as the result listener.
 */
final class ChatSendListener implements SendRequestListener {
	final ChatRouletteFragment fragment;

    ChatSendListener(ChatRouletteFragment fragment) { this.fragment = fragment; }

	@Override
	public final void onSend(String text, Failure failure, long receiverId) {
		fragment.chatRoom.send(text, failure, receiverId, fragment.pollListener);
    }
}
