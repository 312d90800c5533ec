/*
 * Callback interface for page selection, profile opening and chat opening.
 */
package com.dratanor.chatlist;

public interface MenuCallbacks
{
	void onPageSelected(int page);
	void onProfileOpened();
	void onChatOpened();
}
