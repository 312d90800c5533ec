/*
 * Runs on the chat fragment's handler after an ERROR status arrives. It closes the progress dialog
 * and shows a long toast saying the messages could not be deleted.
 */
package com.dratanor;

import android.widget.Toast;

final class ChatErrorRunnable implements Runnable {
	final ChatStatusListener listener;

	ChatErrorRunnable(ChatStatusListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.chatFragment.indeterminateProgressDialog.dismiss();
		Toast.makeText(listener.chatFragment.getActivity(), StringRes.chat_screen_failed_to_delete_msgs, Toast.LENGTH_LONG).show();
	}
}
