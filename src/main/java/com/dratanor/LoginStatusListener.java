/*
 * Receives the result of a login request and turns its status into UI work on the login fragment's
 * handler. A delivered status, from the server or from local storage, posts LoginResultTask. An
 * ERROR status is split by ApiError code into toasts for an invalid name or password, a direct
 * forwarding of login details, or the generic message. A missing or non-API exception also gets an
 * unknown-error toast. Any other status does nothing.
 */
package com.dratanor;

import app.model.Account;
import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;
import app.net.ApiError;

final class LoginStatusListener implements ResultCallback {

    final LoginFragment fragment;

    LoginStatusListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(final Object request, final MessageStatus status, final ApiException error, final int requestCode) {
        // The request object must be an Account; any other type throws ClassCastException on this
        // cast.
        Account account = (Account) request;
        // The log line is built but never written.
        String TAG = LoginFragment.TAG;
        String message = "loginBorl.requestStatusUpdate() :: " + account + ", " + status + ", " + error;

        if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
            fragment.getHandler().post(new LoginResultTask(this));
        } else if (status == MessageStatus.ERROR) {
            if (error != null) {
                if (error instanceof ApiError) {
                    ApiError apiError = (ApiError) error;
                    // Codes 1001 and 1003 share the invalid-name toast; 1004 goes to the failure
                    // handler; any other ApiError code shows the generic error message.
                    if (apiError.getCode() == 1001 || apiError.getCode() == 1003) {
                        fragment.getHandler().post(new InvalidNameToast(this));
                    } else if (apiError.getCode() == 1002) {
                        fragment.getHandler().post(new InvalidPasswordToast(this));
                    } else if (apiError.getCode() == 1004) {
                        // Unlike the other branches, this call runs directly on the calling thread
                        // instead of being posted to the handler.
                        LoginFragment.forwardLoginDetails(fragment);
                    } else {
                        fragment.getHandler().post(new UnknownErrorToast(this));
                    }
                } else {
                    // An exception that is not an ApiError shares the generic unknown-error toast.
                    fragment.getHandler().post(new UnknownErrorToast(this));
                }
            } else {
                fragment.getHandler().post(new NullErrorToast(this));
            }
        }
    }
}
