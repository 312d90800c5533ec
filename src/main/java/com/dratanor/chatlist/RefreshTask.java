/*
 * Runnable that calls CounterMenu.refreshChatFilters when run.
 */
package com.dratanor.chatlist;

final class RefreshTask implements Runnable
{
	final CounterMenu menu;

	RefreshTask(CounterMenu aMenu)
	{
		menu = aMenu;
	}

	@Override
	public final void run()
	{
		menu.refreshChatFilters();
	}
}
