package com.dratanor;

import app.model.ChatMessage;

import com.dratanor.chatlist.PostDeleteListener;

import android.app.AlertDialog;

/**
 * Asks for confirmation before deleting a post.
 */
final class PostDeleteDialogListener implements PostDeleteListener {

	/**
	 * Instantiates a new post delete dialog listener.
	 * 
	 * @param fragment
	 *            the fragment
	 */
	PostDeleteDialogListener(MainTabsFragment fragment) {
		this.fragment = fragment;
	}

	/** The fragment. */
	final MainTabsFragment fragment;

	/*
	 * (non-JavaDoc)
	 * 
	 * @see com.dratanor.chatlist.PostDeleteListener#onDelete(app.model.ChatMessage)
	 */
	@Override
	public final void onDelete(final ChatMessage post) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				fragment.getActivity());
		builder.setMessage(StringRes.delete_post_dialog_message);
		builder.setPositiveButton(StringRes.yes, new DeletePostClickListener(this, post));
		// "No" only closes the dialog, and nothing is removed.
		builder.setNegativeButton(StringRes.no, null);
		// Only one confirmation is open at a time. An earlier one is replaced, and onStop
		// dismisses whatever is showing.
		if (fragment.alertDialog != null && fragment.alertDialog.isShowing()) {
			fragment.alertDialog.dismiss();
		}
		fragment.alertDialog = builder.create();
		fragment.alertDialog.show();
	}

}
