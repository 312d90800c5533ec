/*
 * Passes user clicks from the post lists to the listener set through setPostSelectListener,
 * dropping them while none is set.
 */
package com.dratanor;

import app.model.UserEntity;
import com.dratanor.view.BlockHandler;

final class PostSelectForwarder implements BlockHandler {
	final PostsFragment fragment;
	
	PostSelectForwarder(PostsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override public final void onUserClicked(UserEntity parent) {
		if (fragment.postSelectListener != null) {
			fragment.postSelectListener.onUserClicked(parent);
		}
	}
}
