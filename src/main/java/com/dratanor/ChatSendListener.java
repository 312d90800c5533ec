/*
 * Forwards text submitted from the input dialog to the chat room's text queue, passing the failure
 * and receiver id through and using the fragment's pollListener as the result callback.
 */
package com.dratanor;

import app.model.Failure;

import com.dratanor.dialog.SubmitCallback;

final class ChatSendListener implements SubmitCallback {
	final ChatRouletteFragment fragment;

    ChatSendListener(ChatRouletteFragment fragment) { this.fragment = fragment; }

	@Override
	public final void onSubmit(String text, Failure failure, long receiverId) {
		fragment.chatRoom.enqueueTextMessage(text, failure, receiverId, fragment.pollListener);
    }
}
