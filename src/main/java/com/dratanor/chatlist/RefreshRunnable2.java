/*
 * When posted, runs the item's refresh on the handler's thread.
 */
package com.dratanor.chatlist;

final class RefreshRunnable2 implements Runnable
{
	final MatchGameItem item;

	RefreshRunnable2(MatchGameItem itembuilder)
	{
		item = itembuilder;
	}

	@Override
	public final void run()
	{
		item.refresh();
	}
}
