/*
 * Debounced runnable that has the adapter pass an image-ready signal to all of its rows.
 */
package com.dratanor.chatlist;

final class NewsListRefreshTask implements Runnable
{
	final NewsListAdapter owner;
	
	NewsListRefreshTask(NewsListAdapter tabNewsListAdapter)
	{
		owner = tabNewsListAdapter;
	}

	@Override
	public final void run()
	{
		owner.onImageReady();
	}
}
