/*
 * Receives the result of a quick-button request. When the status is delivered, delivered from
 * local, or an error, and the account is logged in, it schedules the item's quick-button refresh
 * on the handler.
 */
package com.dratanor.chatlist;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;
import app.model.UserEntity;

final class RequestStatusListener implements ResultCallback
{
	final MatchGameItem item;

	RequestStatusListener(MatchGameItem itembuilder)
	{
		item = itembuilder;
	}

	@Override
	public final void onResult(Object obj, MessageStatus status, ApiException apiexception, int i)
	{
		UserEntity userentity = (UserEntity)obj;
		String s = MatchGameItem.TAG;
		String s1 = "quickButtonsBorl.requestStatusUpdate() :: " + status + ", " + apiexception + ", " + userentity;
		if ((status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL || status == MessageStatus.ERROR) && item.cubo.isLoggedIn())
		{
			// Removing before posting leaves at most one refresh queued from here when several
			// results arrive close together.
			item.handler.removeCallbacks(item.quickButtonsRunnable);
			item.handler.post(item.quickButtonsRunnable);
		}
	}
}
