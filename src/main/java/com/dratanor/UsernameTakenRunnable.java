/*
 * Closes step 1's progress dialog if it is showing and shows a long toast with signUpInfo.name
 * placed into the name-taken format. signUpInfo is non-null here because onClick returns early
 * without it.
 */
package com.dratanor;

import android.widget.Toast;

final class UsernameTakenRunnable implements Runnable {
    final RegistrationStep1Fragment fragment;

    UsernameTakenRunnable(RegistrationStep1Fragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void run() {
        if(this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }

        Toast.makeText(this.fragment.getActivity(), String.format(this.fragment.getString(StringRes
                .username_is_already_taken), this.fragment.signUpInfo.name), Toast.LENGTH_LONG).show();
    }
}
