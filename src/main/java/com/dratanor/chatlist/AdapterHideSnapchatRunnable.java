/*
 * Runs when the selected post's delay elapses: it records that post's sender as seen, sends the
 * post with the adapter's status callback, clears the selection, then refreshes every holder the
 * adapter created.
 */
package com.dratanor.chatlist;

import java.util.ArrayList;

final class AdapterHideSnapchatRunnable implements Runnable
{
	final PostsAdapter owner;
	
	AdapterHideSnapchatRunnable(PostsAdapter adapter)
	{
		this.owner = adapter;
	}
	
	public final void run()
	{
		String message = "hideCurrentSnapchat.run() :: "+owner.currentPost;
		
		if (owner.currentPost!=null)
		{
			owner.seenPostIds.add(owner.currentPost.getSenderName());
			owner.currentPost.send(owner.statusListener);
			owner.currentPost = null;
		}
		
		// refresh currently visited holders
		for (PostViewHolder2 holder : (ArrayList<PostViewHolder2>) owner.boxes) 
		{
			holder.refresh();
		}
	}
}
