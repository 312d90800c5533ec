/*
 * Confirm action of the report dialog: reports the sender with the fragment's status listener,
 * skipping users already flagged so no second report is sent.
 */
package com.dratanor;

import android.content.DialogInterface;

import app.model.UserEntity;

final class ReportDialogListener implements DialogInterface.OnClickListener {
	final BaseChatListFragment fragment;
    private final UserEntity user;

    ReportDialogListener(BaseChatListFragment fragment, UserEntity user) {
		this.fragment = fragment;
		this.user = user;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) { if (!user.isFlagged()){ user.report(fragment.sendStatusListener); }}
}
