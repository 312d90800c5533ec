package com.dratanor.chatlist;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

/**
 * Receives the delivery result of a like.
 */
final class DeliveryListener implements ResultCallback
{
	final LivestreamItemView owner;

	DeliveryListener(LivestreamItemView livestreamItemView)
	{
		owner = livestreamItemView;
	}
	
    /**
     * Handles the result on the UI thread.
     */
	@Override
	public final void onResult(Object item, MessageStatus status, ApiException error, int code)
	{
		// May be called off the UI thread, so the status is posted to the handler. The item, error
		// and code are not used.
		owner.handler.post(new DeliveryStatusRunnable(this, status));
	}
}
