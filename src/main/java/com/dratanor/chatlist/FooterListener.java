package com.dratanor.chatlist;

// Receives the selected sort mode.
public interface FooterListener
{
	/**
	 * sortMode is 1 for latest and 2 for best, matching StreamAdapter.sortItems.
	 */
	void onSortChanged(int sortMode);
}
