/*
 * Receives the result of sending a committed secondary item. On delivered, delivered-from-local or
 * error, and only while the adapter is alive, it posts a NewsListSecondaryNotifyTask to the
 * adapter's handler so the list redraws there. Other statuses are ignored.
 */
package com.dratanor.chatlist;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class NewsListSecondaryDeliveryListener implements ResultCallback {
	final NewsListAdapter owner;

	NewsListSecondaryDeliveryListener(NewsListAdapter tabNewsListAdapter) {
		this.owner = tabNewsListAdapter;
	}

	@Override
	public final void onResult(Object obj, MessageStatus status,
			ApiException ex, int priority) {
		if ((status == MessageStatus.DELIVERED
				|| status == MessageStatus.DELIVERED_FROM_LOCAL || status == MessageStatus.ERROR)
				&& !this.owner.destroyed)
			this.owner.handler.post(new NewsListSecondaryNotifyTask(this));
	}
}
