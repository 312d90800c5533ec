/*
 * Runs on the adapter's handler to redraw the list after a primary delivery result, unless the
 * adapter was destroyed in the meantime.
 */
package com.dratanor.chatlist;

final class NewsListPrimaryNotifyTask implements Runnable
{
	final NewsListPrimaryDeliveryListener owner;
	
	NewsListPrimaryNotifyTask(NewsListPrimaryDeliveryListener deliveryListener)
	{
		owner = deliveryListener;
	}
	
	@Override
	public final void run()
	{
		if (!owner.owner.destroyed)
		{
			owner.owner.notifyDataSetChanged();
		}
	}
}
