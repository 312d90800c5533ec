/*
 * Confirm action of the block dialog: unless the sender is already blocked, it starts the block
 * sync with the fragment's status listener, which redraws the list on success, and removes the
 * selected row at once without waiting for that result.
 */
package com.dratanor;

import android.content.DialogInterface;

import app.model.UserEntity;

final class BlockDialogListener implements DialogInterface.OnClickListener {
	final BaseChatListFragment fragment;
    private final UserEntity user;

    BlockDialogListener(BaseChatListFragment fragment, UserEntity user) {
		this.fragment = fragment;
		this.user = user;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!user.isBlocked()) {
			user.syncWith(fragment.sendStatusListener, true);
			// Reads selectedMessage at click time, so it removes whatever row is selected when the
			// dialog is confirmed.
			fragment.adapter.remove(fragment.selectedMessage);
		}
	}
}
