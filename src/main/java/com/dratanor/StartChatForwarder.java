/*
 * Forwards start-chat user selections from the post lists to the listener set through
 * setStartChatListener, ignoring them while none is set.
 */
package com.dratanor;

import app.model.UserEntity;
import com.dratanor.view.StatusView;

final class StartChatForwarder implements StatusView {
	final PostsFragment fragment;
	
	StartChatForwarder(PostsFragment fragment) {
		this.fragment = fragment; 
	}
	
	@Override public final void onUserSelected(UserEntity user) {
		if (fragment.startChatListener != null) {
			fragment.startChatListener.onUserSelected(user);
		}
	}
}
