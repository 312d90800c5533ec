/*
 * Starts timed viewing of a tapped post, but only while the fragment is ready. The previous
 * current post is marked seen and sent, the hide timer restarts with the new post's delay, and the
 * adapter redraws.
 */
package com.dratanor.chatlist;

import app.model.ChatMessage;

import com.dratanor.view.PictureSelectListener;

final class PostSelectionListener implements PictureSelectListener
{
	final PostsAdapter owner;
	
	PostSelectionListener(PostsAdapter adapter)
	{
		this.owner = adapter;
	}
	
	@Override
	public final void onPictureSelected(Object obj)
	{
		ChatMessage post = (ChatMessage) obj;
		
		if (owner.fragment.isReady())
		{
			// remove "snapchat" from previous
			if (owner.currentPost!=null)
			{
				owner.seenPostIds.add(owner.currentPost.getSenderName());
				owner.currentPost.send(owner.statusListener);
			}
			
			// Removing the pending hide first leaves a single timer, so the newest selection
			// decides the timeout. For example, a getPartnerId of 5000 hides the post after five
			// seconds.
			owner.handler.removeCallbacks(owner.hideRunnable);
			owner.handler.postDelayed(owner.hideRunnable, post.getPartnerId());
			
			owner.currentPost = post;
			
			// this will trigger getView()
			owner.notifyDataSetChanged();
		}
	}
}
