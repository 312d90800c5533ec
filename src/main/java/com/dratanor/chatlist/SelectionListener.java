package com.dratanor.chatlist;

import app.model.Notification2;

import com.dratanor.view.PictureSelectListener;

/**
 * Callback/Handler for showing an inline snapchat picture on tap. 
 */
final class SelectionListener implements PictureSelectListener 
{
	final StreamAdapter adapter;

	SelectionListener(StreamAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public final void onPictureSelected(Object context) 
	{
		Notification2 item = (Notification2)context;
		
		if (adapter.host.isReady()) {
			// If a previous image is displayed, hide it by filtering.
			if (adapter.selectedItem != null) {
				// The previously selected content is hidden permanently and marked before the
				// selection moves on.
				adapter.hiddenIds.add(adapter.selectedItem.getContent().toString());
				// Update the status of the previous item.
				adapter.selectedItem.markAsUnread(adapter.itemUpdateListener);
			}
			// Reset the timer.
			adapter.handler.removeCallbacks(adapter.clearSelectionRunnable);
			// The delay is getSenderId() in milliseconds, the value shown divided by 1000 as
			// seconds: 5000 clears the selection after 5 s. Only one timer is pending.
			adapter.handler.postDelayed(adapter.clearSelectionRunnable, item.getSenderId());
			// Unfilter the clicked image and ensure a backup deadline.
			adapter.selectedItem = item;
			// Refresh the views.
			adapter.notifyDataSetChanged();
		}
	}
}
