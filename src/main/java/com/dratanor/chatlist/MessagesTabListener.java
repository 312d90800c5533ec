/*
 * Callback that receives the index of the tab the user picks, 0 or 1.
 */
package com.dratanor.chatlist;

public abstract interface MessagesTabListener
{
	void onTabSelected(int index);
}
