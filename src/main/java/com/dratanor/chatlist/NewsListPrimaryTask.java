/*
 * Fires when the primary selection delay ends. It commits the pending primary item, if any, by
 * recording its content id and marking it, clears the slot, and then asks every row holder to
 * refresh.
 */
package com.dratanor.chatlist;

import java.util.Iterator;

final class NewsListPrimaryTask implements Runnable
{
	final NewsListAdapter owner;
	
	NewsListPrimaryTask(NewsListAdapter tabNewsListAdapter)
	{
		owner = tabNewsListAdapter;
	}

	@Override
	public final void run()
	{
		if (owner.pendingPrimaryItem != null)
		{
			owner.pendingIds.add(owner.pendingPrimaryItem.getContent().toString());
			owner.pendingPrimaryItem.markAsUnread(owner.primaryDeliveryListener);
			owner.pendingPrimaryItem = null;
		}

		Iterator it = owner.holders.iterator();
		while (it.hasNext())
		{
			((NewsListItemHolder)it.next()).refresh();
		}
	}
}
