/*
 * Passes the result of a chat send request to the fragment's handler. The result is cast to a
 * message and posted with the status and any exception as a ChatFragmentSendResultTask; statusArg
 * is ignored.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.Message;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class ChatRequestStatusListener implements ResultCallback {
	final ChatFragment chatFragment;

	ChatRequestStatusListener(ChatFragment fragment) {
		this.chatFragment = fragment;
	}

	@Override
	public final void onResult(Object result, MessageStatus status, ApiException exception, int statusArg) {
		// A non-Message result throws ClassCastException; a null result passes through as null.
		Message message = (Message) result;

		chatFragment.getHandler().post(new ChatFragmentSendResultTask(this, status, message, exception));
	}
}
