package com.dratanor;

import app.model.ChatMessage;

import android.content.DialogInterface;

/**
 * Deletes the post when the deletion is confirmed.
 */
final class DeletePostClickListener implements DialogInterface.OnClickListener {

	/**
	 * Instantiates a new delete post click listener.
	 * 
	 * @param owner
	 *            the owner
	 * @param post
	 *            the post
	 */
	DeletePostClickListener(PostDeleteDialogListener owner, ChatMessage post) {
		this.owner = owner;
		this.post = post;
	}

	/** The owner. */
	final PostDeleteDialogListener owner;

	/** The post. */
	private final ChatMessage post;

	/*
	 * (non-JavaDoc)
	 * 
	 * @see
	 * android.content.DialogInterface.OnClickListener#onClick(android.content
	 * .DialogInterface, int)
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Recorded on the fragment before the remove request is sent.
		owner.fragment.postToDelete = post;
		owner.fragment.getDispatcher().getDefaultPostsBO().remove(post,
				new FragmentHolder(this, post));
		// The dialog closes right after the request is issued. It does not wait for the outcome,
		// which FragmentHolder handles.
		dialog.dismiss();
	}

}
