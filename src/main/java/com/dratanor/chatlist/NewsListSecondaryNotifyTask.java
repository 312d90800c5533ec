/*
 * Runs on the adapter's handler to redraw the list after a secondary delivery result, unless the
 * adapter was destroyed in the meantime.
 */
package com.dratanor.chatlist;

final class NewsListSecondaryNotifyTask implements Runnable
{
	final NewsListSecondaryDeliveryListener owner;
	
	NewsListSecondaryNotifyTask(NewsListSecondaryDeliveryListener deliveryListener)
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
