/*
 * Shows the outcome of a password reset on the handler thread. DELIVERED dismisses the progress
 * dialog and opens the success dialog. ERROR dismisses it and shows a long toast, with a dedicated
 * invalid-name text for ApiError code 1001 and the general failure text otherwise. Any other
 * status, including DELIVERED_FROM_LOCAL, leaves the dialog showing.
 */
package com.dratanor;

import android.widget.Toast;

import app.model.ApiException;
import app.model.MessageStatus;
import app.net.ApiError;
import com.dratanor.test.R;

final class PasswordResetResultTask implements Runnable {

    private final MessageStatus action;
    private final ApiException error;
    final PasswordResetListener owner;

    PasswordResetResultTask(PasswordResetListener owner, MessageStatus action, ApiException error) {
        this.owner = owner;
        this.action = action;
        this.error = error;
    }

    @Override
    public final void run() {
        if (action == MessageStatus.DELIVERED) {
            if (owner.fragment.indeterminateProgressDialog != null && owner.fragment.indeterminateProgressDialog.isShowing()) {
                owner.fragment.indeterminateProgressDialog.dismiss();
            }
            LoginFragment.showPasswordResetSuccessDialog(owner.fragment);
        } else if (action == MessageStatus.ERROR) {
            if (owner.fragment.indeterminateProgressDialog != null && owner.fragment.indeterminateProgressDialog.isShowing()) {
                owner.fragment.indeterminateProgressDialog.dismiss();
            }

            // A null exception, a non-API exception or any other code, such as 1002, falls back to
            // the general failure text.
            if (error != null && error instanceof ApiError) {
                ApiError apiError = (ApiError) error;
                if (apiError.getCode() == 1001) {
                    // Unlike the login toasts, the string resource id is passed straight to
                    // makeText instead of being resolved with getString first.
                    Toast.makeText(owner.fragment.getActivity(), R.string.fragment_login_pwd_reset_failed_invalid_name, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(owner.fragment.getActivity(), R.string.fragment_login_pwd_reset_failed, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(owner.fragment.getActivity(), R.string.fragment_login_pwd_reset_failed, Toast.LENGTH_LONG).show();
            }
        }
    }
}
