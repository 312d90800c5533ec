package com.dratanor.chatlist;

import app.model.Notification2;

/**
 * Listener for click events on items.
 */
public interface ItemClickListener {
	/**
	 * Called when an item is tapped.
	 * @param item The item that was clicked.
	 */
	void onItemClicked(Notification2 item);
}
