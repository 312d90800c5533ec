/*
 * The status callback posts this so the adapter redraws on its handler's thread; nothing is
 * redrawn once the adapter is destroyed.
 */
package com.dratanor.chatlist;

final class AdapterNotifyRunnable implements Runnable
{
	final AdapterStatusListener listener;
	
	AdapterNotifyRunnable(AdapterStatusListener listener)
	{
		this.listener = listener;
	}
	
	public final void run()
	{
		if (!listener.owner.destroyed) listener.owner.notifyDataSetChanged();
	}
}
