/*
 * Routes text submitted from the message dialog: to a direct-message queue when a user was picked,
 * otherwise to a new post through the around-you repository.
 */
package com.dratanor;

import app.model.Failure;
import com.dratanor.dialog.SubmitCallback;

final class ChatSendListener2 implements SubmitCallback {
	final PostsFragment fragment;
	
	ChatSendListener2(PostsFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final void onSubmit(String body, Failure file, long createdAt) {
		if (fragment.selectedUser != null) {
			fragment.sendingDialogHandle = fragment.getDispatcher().getStatusManager().createMessageQueue(fragment.selectedUser);
			fragment.sendingDialogHandle.enqueueTextMessage(
					body, file, Long.valueOf(createdAt), fragment.sendResultCallback);
			// Cleared after sending so the next submit becomes a post again.
			fragment.selectedUser = null;
		} else {
			fragment.aroundYouRequest.countByName(body, file, Long.valueOf(createdAt), fragment.postResultCallback);
		}
	}
}
