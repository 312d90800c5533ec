/*
 * Handles a picked Notification2 by making it the adapter's pending primary item and restarting
 * the delayed commit.
 */
package com.dratanor.chatlist;

import app.model.Notification2;
import com.dratanor.view.PictureSelectListener;

final class NewsListPrimaryListener implements PictureSelectListener
{
	final NewsListAdapter owner;
	
	NewsListPrimaryListener(NewsListAdapter tabNewsListAdapter)
	{
		owner = tabNewsListAdapter;
	}

	@Override
	public final void onPictureSelected(Object msg)
	{
		Notification2 tmpMsg = (Notification2)msg;

		// Picks made while the fragment is not ready are dropped.
		if (owner.fragment.isReady()) {
			// A newer pick commits the previous pending item at once: its content id joins
			// pendingIds and it is marked.
			if (owner.pendingPrimaryItem != null) {
				owner.pendingIds.add(owner.pendingPrimaryItem.getContent()
						.toString());
				owner.pendingPrimaryItem
						.markAsUnread(owner.primaryDeliveryListener);
			}

			// The delay in milliseconds is taken from the new item's getSenderId. A second pick
			// within that time cancels the earlier timer.
			owner.handler.removeCallbacks(owner.primaryTask);
			owner.handler.postDelayed(owner.primaryTask,
					tmpMsg.getSenderId().longValue());

			owner.pendingPrimaryItem = tmpMsg;
			owner.notifyDataSetChanged();
		}
	}
}
