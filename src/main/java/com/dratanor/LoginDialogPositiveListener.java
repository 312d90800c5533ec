/*
 * Handles the login dialog's positive button: if the fragment still has an activity it opens the
 * main screen with chat set to true, and it dismisses the dialog in either case.
 */
package com.dratanor;

import android.content.DialogInterface;

final class LoginDialogPositiveListener implements DialogInterface.OnClickListener {

	final LocationFragment fragment;

	LoginDialogPositiveListener(LocationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		LocationActivity activity = (LocationActivity) fragment.getActivity();
		if (activity != null) {
			activity.openMainScreen(true);
		}
		dialog.dismiss();
	}
}
