/*
 * Receives the send result for a post. A delivered, locally delivered or failed post queues an
 * adapter redraw on the adapter's handler, and any other status is ignored.
 */
package com.dratanor.chatlist;

import app.model.ApiException;
import app.model.ChatMessage;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class AdapterStatusListener implements ResultCallback
{
	final PostsAdapter owner;
	
	AdapterStatusListener(PostsAdapter adapter)
	{
		this.owner = adapter;
	}
	
	public void onResult(Object obj, MessageStatus status, ApiException e, int retryCount)
	{
		ChatMessage post = (ChatMessage) obj;
		
		String message = "spvBorl.requestStatusUpdate() :: "+status+" -- "+post;
		
		// This check only avoids queueing work. The runnable checks the flag again, because
		// destroy can run before it executes.
		if ((status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL || status == MessageStatus.ERROR) && !owner.destroyed)
		{
			owner.handler.post(new AdapterNotifyRunnable(this));
		}
	}
}
