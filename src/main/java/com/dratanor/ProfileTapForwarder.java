/*
 * Opens a direct-message dialog for a tapped profile, remembering the user so ChatSendListener2
 * sends to that user's queue instead of posting.
 */
package com.dratanor;

import app.model.UserEntity;
import com.dratanor.dialog.DialogFactory;
import com.dratanor.view.ActionListener;

final class ProfileTapForwarder implements ActionListener {
	final PostsFragment fragment;
	
	ProfileTapForwarder(PostsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override public final void onUserSelected(UserEntity user) {
		fragment.selectedUser = user;
		if ((fragment.messageDialog != null) && fragment.messageDialog.isShowing()) {
			fragment.messageDialog.dismiss();
		}
		// The true flag and the instructions formatted with the user's name are what set this
		// dialog apart from the post dialog.
		fragment.messageDialog = DialogFactory.create(
				fragment, fragment.chatSendListener, 
				true, String.format(fragment.instructionsMessage, user.getName()));
		fragment.messageDialog.show();
	}
}
