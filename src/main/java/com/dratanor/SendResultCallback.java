/*
 * Handles a direct-message send result by posting a SendResultToast to the fragment's handler at
 * once; source and identifier are ignored.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class SendResultCallback implements ResultCallback {
	final PostsFragment fragment;
	 
	SendResultCallback(PostsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override public final void onResult(Object source, MessageStatus status, ApiException failure, int identifier) {
		fragment.getHandler().post(new SendResultToast(this, status, failure));
	}
}
