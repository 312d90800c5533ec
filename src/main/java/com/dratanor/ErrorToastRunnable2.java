/*
 * Runs on the fragment's handler when a save reports ERROR: it dismisses the progress dialog if
 * showing, then chooses a toast from the exception.
 */
package com.dratanor;

import app.model.ApiException;
import app.net.ApiError;

import android.widget.Toast;

final class ErrorToastRunnable2 implements Runnable {

    private final ApiException error;

    final RequestStatusListener2 requestListener;

    ErrorToastRunnable2(RequestStatusListener2 requestStatusListener2, ApiException exception) {
        requestListener = requestStatusListener2;
        error = exception;
    }

    public final void run() {
        if (this.requestListener.fragment.progressDialog != null) {
            if (this.requestListener.fragment.progressDialog.isShowing()) {
                this.requestListener.fragment.progressDialog.dismiss();
            }
        }

        // Only an ApiError carries a code; a null or any other exception gets the generic retry
        // message.
        if ((this.error != null)
                && ((this.error instanceof ApiError))) {
            // Codes 1900 and 1905 share the username-taken toast, 1901 and 1902 the email-taken
            // toast, and every other code falls to the generic message.
            switch (((ApiError) this.error).getCode()) {
                default:
                    Toast.makeText(this.requestListener.fragment.getActivity(), StringRes.error_try_again_message, Toast.LENGTH_LONG).show();
                    break;
                case 1900:
                case 1905:
                    Toast.makeText(this.requestListener.fragment.getActivity(), StringRes.username_is_already_taken_error_toast, Toast.LENGTH_LONG).show();
                    break;

                case 1901:
                case 1902:
                    Toast.makeText(this.requestListener.fragment.getActivity(), StringRes.email_already_taken_error_toast, Toast.LENGTH_LONG).show();
                    break;
            }
        }
        else {
            Toast.makeText(this.requestListener.fragment.getActivity(), StringRes.error_try_again_message, Toast.LENGTH_LONG).show();
        }
    }
}
