package com.dratanor.view;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the delayed filtering of a DelayAutoCompleteTextView: the text is in obj, the key code in
 * arg1.
 */
final class FilterHandler extends Handler {

	final DelayAutoCompleteTextView view;

	FilterHandler(DelayAutoCompleteTextView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message message) {
		// obj must be a CharSequence, else ClassCastException. The delay comes from whoever sends
		// the message.
		view.filterNow((CharSequence) message.obj, message.arg1);
	}
}
