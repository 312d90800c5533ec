package com.dratanor.chatlist;

/**
 * Runner for throttling UI refresh requests from the adapter.
 */
final class RefreshItemRunnable implements Runnable {
	final LivestreamItemView owner;

	RefreshItemRunnable(LivestreamItemView livestreamItemView)
	{
		owner = livestreamItemView;
	}
	
    @Override
    public final void run()
    {
    	// Posted by onUserChanged from other threads. refresh() drops any further queued copy.
    	owner.refresh();
    }
}
