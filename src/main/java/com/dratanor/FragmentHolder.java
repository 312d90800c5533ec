package com.dratanor;

import app.model.ApiException;
import app.model.ChatMessage;
import app.model.MessageStatus;
import app.model.ResultCallback;

/**
 * The Class FragmentHolder.
 */
final class FragmentHolder implements ResultCallback {

	/**
	 * Instantiates a new fragment holder.
	 * 
	 * @param owner
	 *            the owner
	 * @param post
	 *            the post
	 */
	FragmentHolder(DeletePostClickListener owner, ChatMessage post) {
		this.owner = owner;
		this.post = post;
	}

	/** The owner. */
	final DeletePostClickListener owner;

	/** The post. */
	private final ChatMessage post;

	/*
	 * (non-JavaDoc)
	 * 
	 * @see
	 * app.model.ResultCallback#onResult(java.lang.Object,
	 * app.model.MessageStatus, app.model.ApiException, int)
	 */
	@Override
	public final void onResult(
			final Object result,
			final app.model.MessageStatus status, final ApiException apiException,
			final int status2) {

		// Both outcomes are posted to the fragment's handler instead of running inside the
		// callback. Statuses other than DELIVERED and ERROR are ignored.
		if (status == MessageStatus.DELIVERED) {
			owner.owner.fragment.getHandler().post(new PostDeleteSuccessTask(this, post));
		} else if (status == MessageStatus.ERROR) {
			owner.owner.fragment.getHandler().post(new PostDeleteErrorTask(this));
		}
	}
}
