/*
 * getView delays this so that a single image redraw pass reaches all holders after a burst of new
 * rows.
 */
package com.dratanor.chatlist;

final class RefreshBoxesRunnable implements Runnable
{
	final PostsAdapter owner;
	
	RefreshBoxesRunnable(PostsAdapter adapter)
	{
		this.owner = adapter;
	}
	
	@Override public final void run() 
	{
		owner.onImageReady();
	}
}
