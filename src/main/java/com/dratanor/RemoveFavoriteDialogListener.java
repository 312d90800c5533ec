/*
 * Confirm action of the remove-from-favorites dialog, which is only shown for followed senders; it
 * toggles the follow with a RemoveFavoriteCallback that refreshes the list.
 */
package com.dratanor;

import android.content.DialogInterface;

import app.model.UserEntity;

final class RemoveFavoriteDialogListener implements DialogInterface.OnClickListener {
	final BaseChatListFragment fragment;
    private final UserEntity user;

    RemoveFavoriteDialogListener(BaseChatListFragment fragment, UserEntity user) { 
		this.fragment = fragment;
		this.user = user;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) { user.toggleFollow(new RemoveFavoriteCallback(this)); }
}
