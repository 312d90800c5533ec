/*
 * Handles a picked ChatMessage by making it the adapter's pending secondary item and restarting
 * the delayed send.
 */
package com.dratanor.chatlist;

import app.model.ChatMessage;
import com.dratanor.view.PictureSelectListener;

final class NewsListSecondaryListener implements PictureSelectListener
{
	final NewsListAdapter owner;
	
	NewsListSecondaryListener(NewsListAdapter tabNewsListAdapter)
	{
		owner = tabNewsListAdapter;
	}

	@Override
	public final void onPictureSelected(Object msg)
	{
		ChatMessage tmpMsg = (ChatMessage)msg;

		// Picks made while the fragment is not ready are dropped.
		if (owner.fragment.isReady()) {
			// A newer pick sends the previous pending message at once: its sender name joins
			// pendingIds first.
			if (owner.pendingSecondaryItem != null) {
				owner.pendingIds.add(owner.pendingSecondaryItem
						.getSenderName());
				owner.pendingSecondaryItem
						.send(owner.secondaryDeliveryListener);
			}

			// The delay in milliseconds is taken from the new message's getPartnerId. A second
			// pick within that time cancels the earlier timer.
			owner.handler.removeCallbacks(owner.secondaryTask);
			owner.handler.postDelayed(owner.secondaryTask,
					tmpMsg.getPartnerId().longValue());

			owner.pendingSecondaryItem = tmpMsg;
			owner.notifyDataSetChanged();
		}
	}
}
