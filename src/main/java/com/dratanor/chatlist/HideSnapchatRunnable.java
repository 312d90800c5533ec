/*
 * Runs when the list adapter's selected post times out: its sender joins the pending ids, the post
 * is sent with the current-post listener, the selection is cleared and every card view refreshes.
 */
package com.dratanor.chatlist;

import java.util.ArrayList;

final class HideSnapchatRunnable implements Runnable
{
	final PostListAdapter owner;
	
	HideSnapchatRunnable(PostListAdapter adapter)
	{
		this.owner = adapter;
	}
	
	public final void run()
	{
		String message = "hideCurrentSnapchat.run() :: "+owner.currentPost;
		
		if (owner.currentPost!=null)
		{
			owner.pendingIds.add(owner.currentPost.getSenderName());
			owner.currentPost.send(owner.currentPostListener);
			owner.currentPost = null;
		}
		
		// refresh currently visited holders
		for (PostCardView holder : (ArrayList<PostCardView>) owner.holders) 
		{
			holder.refresh();
		}
	}
}
