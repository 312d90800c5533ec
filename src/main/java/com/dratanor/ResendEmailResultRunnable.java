/*
 * Shows the outcome of a resend request on the fragment: a success toast for DELIVERED, a failure
 * toast for ERROR, and the progress dialog closed in both cases. Any other status changes nothing
 * and leaves the dialog open.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.net.ApiError;

import android.widget.Toast;
import com.dratanor.test.R;

final class ResendEmailResultRunnable implements Runnable {
    private final MessageStatus status;
    private final ApiException result;
    final ResendEmailRequestListener owner;

    ResendEmailResultRunnable(final ResendEmailRequestListener listener, final MessageStatus messageStatus, final ApiException apiException) {
        owner = listener;
        status = messageStatus;
        result = apiException;
    }

    @Override
    public final void run() {
        if (status == MessageStatus.DELIVERED) {
            // isAdded guards the toasts because getActivity returns null while the fragment is
            // detached. The progress dialog is closed whether or not the fragment is attached.
            if (owner.fragment.isAdded()) {
                Toast.makeText(owner.fragment.getActivity(), R.string.left_menu_resend_email_confirmation_success, 1).show();
            }
            if (owner.fragment.progressDialog != null && owner.fragment.progressDialog.isShowing()) {
                owner.fragment.progressDialog.dismiss();
            }
        } else if (status == MessageStatus.ERROR) {
            if (owner.fragment.progressDialog != null && owner.fragment.progressDialog.isShowing()) {
                owner.fragment.progressDialog.dismiss();
            }
            // The message depends on the exception. An ApiError with code 2005 gets the message
            // for an email already waiting on another account. Any other code, exception type or a
            // null exception gets the generic failure message.
            if (owner.fragment.isAdded()) {
                if (result != null) {
                    if (result instanceof ApiError) {
                        if (((ApiError) result).getCode() == 2005) {
                            Toast.makeText(owner.fragment.getActivity(), R.string.left_menu_resend_email_confirmation_failed_email_already_waiting_for_another_acc, 1).show();
                        } else {
                            Toast.makeText(owner.fragment.getActivity(), R.string.left_menu_resend_email_confirmation_failed, 1).show();
                        }
                    } else {
                        Toast.makeText(owner.fragment.getActivity(), R.string.left_menu_resend_email_confirmation_failed, 1).show();
                    }
                } else {
                    Toast.makeText(owner.fragment.getActivity(), R.string.left_menu_resend_email_confirmation_failed, 1).show();
                }
            }
        }
    }
}
