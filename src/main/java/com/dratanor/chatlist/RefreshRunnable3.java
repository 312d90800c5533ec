/*
 * Runs a holder's refresh on the handler thread when a sender change arrives from another thread.
 */
package com.dratanor.chatlist;

final class RefreshRunnable3 implements Runnable 
{
	final PostViewHolder2 holder;
	
	RefreshRunnable3(PostViewHolder2 holder)
	{
		this.holder = holder;
	}
	
	public final void run() 
	{
		holder.refresh();
	}
}
