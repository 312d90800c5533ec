/*
 * Handles the login dialog's sign-up button: with an attached activity and registration still
 * available for the fragment's dispatcher, it opens the main screen with chat set to false, and
 * the dialog is dismissed in every case.
 */
package com.dratanor;

import android.content.DialogInterface;

final class SignUpDialogListener implements DialogInterface.OnClickListener {

	final LocationFragment fragment;

	SignUpDialogListener(LocationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		LocationActivity activity = (LocationActivity) fragment.getActivity();
		if (activity != null) {
			BuildConfiguration buildConfiguration = DrataNorApplication.getInstance().getBuildConfiguration();
			if (buildConfiguration.hasRegistration(fragment.dispatcher)) {
				activity.openMainScreen(false);
			}
		}
		dialog.dismiss();
	}
}
