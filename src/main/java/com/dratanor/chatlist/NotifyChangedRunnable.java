/*
 * Runs the adapter's notifyDataSetChanged on the handler's thread, so item views rebuild after a
 * status update arrives.
 */
package com.dratanor.chatlist;

final class NotifyChangedRunnable implements Runnable {
	final ItemUpdateListener listener;

	NotifyChangedRunnable(ItemUpdateListener itemUpdateListener)
	{
		listener = itemUpdateListener;
	}
	
    @Override
    public final void run()
    {
    	listener.adapter.notifyDataSetChanged();
    }
}
