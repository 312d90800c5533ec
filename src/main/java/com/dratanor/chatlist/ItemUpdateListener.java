package com.dratanor.chatlist;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

/**
 * Refreshes the adapter after an item's status update.
 */
final class ItemUpdateListener implements ResultCallback {
	final StreamAdapter adapter;

	ItemUpdateListener(StreamAdapter streamAdapter) {
	    adapter = streamAdapter;
    }

	/**
     * Notifies the adapter on the UI thread.
     */
	@Override
	public final void onResult(Object result, MessageStatus status, ApiException error, int code)
	{
		// The result may arrive off the UI thread, so the adapter update is posted to the handler.
		// The result, status and error are not used.
		adapter.handler.post(new NotifyChangedRunnable(this));
	}
}
