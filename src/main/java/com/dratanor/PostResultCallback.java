/*
 * Handles a post submission result by posting a PostResultToast to the fragment's handler two
 * seconds later; source and identifier are ignored.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class PostResultCallback implements ResultCallback {
	final PostsFragment fragment;
	
	PostResultCallback(PostsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override public final void onResult(Object source, MessageStatus status, ApiException failure, int identifier) {
	    fragment.getHandler().postDelayed(new PostResultToast(this, status, failure), 2000L);
	}
}
