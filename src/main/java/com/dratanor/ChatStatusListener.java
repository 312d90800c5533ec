/*
 * Turns a status callback into UI work posted to the chat fragment's handler. DELIVERED posts the
 * runnable that closes the dialog and reopens the chat. ERROR posts the runnable that shows a
 * failure toast. Any other status is ignored.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class ChatStatusListener implements ResultCallback {
	final ChatFragment chatFragment;
	
	ChatStatusListener(ChatFragment fragment) {
		this.chatFragment = fragment;
	}

	@Override
	public final void onResult(Object result, MessageStatus status, ApiException exception, int statusArg) {
		if (status == MessageStatus.DELIVERED) {
			
			chatFragment.getHandler().post(new ChatDeliveredRunnable(this));
			
		} else if (status == MessageStatus.ERROR) {
			
			chatFragment.getHandler().post(new ChatErrorRunnable(this));
		}
	}
}
