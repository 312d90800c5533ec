/*
 * Lets the adapter's handler call onImageReady later, which redraws the images of every item view
 * unless the adapter was destroyed.
 */
package com.dratanor.chatlist;

final class RefreshRunnable implements Runnable
{
	final StreamAdapter adapter;

	RefreshRunnable(StreamAdapter adapter)
	{
		this.adapter = adapter;
	}
	
    @Override
    public final void run()
    {
    	adapter.onImageReady();
    }
}
