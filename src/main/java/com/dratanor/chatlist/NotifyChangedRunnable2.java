/*
 * The list adapter's status callback queues this to redraw on the handler thread, unless the
 * adapter was destroyed.
 */
package com.dratanor.chatlist;

final class NotifyChangedRunnable2 implements Runnable
{
	final StatusListener owner;
	
	NotifyChangedRunnable2(StatusListener listener)
	{
		this.owner = listener;
	}
	
	public final void run()
	{
		if (!owner.owner.destroyed) owner.owner.notifyDataSetChanged();
	}
}
