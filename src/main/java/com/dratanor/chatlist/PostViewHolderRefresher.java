/*
 * Runnable posted when a poster changes off the handler's thread. It redoes the holder's texts,
 * then its images.
 */
package com.dratanor.chatlist;

final class PostViewHolderRefresher implements Runnable {
	final PostViewHolder owner;

	PostViewHolderRefresher(PostViewHolder postViewHolder) {
		this.owner = postViewHolder;
	}

	@Override
	public final void run()
	{
		this.owner.updateTexts();
		this.owner.updateImages();
	}
}
