/*
 * Fires when the secondary selection delay ends. It sends the pending secondary message, if any,
 * after recording its sender name, clears the slot, and then asks every row holder to refresh.
 */
package com.dratanor.chatlist;

import java.util.Iterator;

final class NewsListSecondaryTask implements Runnable
{
	final NewsListAdapter owner;
	
	NewsListSecondaryTask(NewsListAdapter tabNewsListAdapter)
	{
		owner = tabNewsListAdapter;
	}

	@Override
	public final void run()
	{
		if (owner.pendingSecondaryItem != null)
		{
			owner.pendingIds.add(owner.pendingSecondaryItem.getSenderName());
			owner.pendingSecondaryItem.send(owner.secondaryDeliveryListener);
			owner.pendingSecondaryItem = null;
		}

		Iterator it = owner.holders.iterator();
		
		while (it.hasNext())
		{
			((NewsListItemHolder)it.next()).refresh();
		}
	}
}
