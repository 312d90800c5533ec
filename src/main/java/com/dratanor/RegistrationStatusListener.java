/*
 * Routes the result of the step 1 request to a runnable posted on the fragment's handler, so that
 * views are only touched there. DELIVERED shows the name-taken message. An ERROR carrying an
 * ApiError with code 1001 continues through HideKeyboardRunnable, and any other error with an
 * exception shows the name-taken message. An ERROR with no exception shows the unknown-error
 * toast. Every other status posts nothing, and the progress dialog stays open.
 */
package com.dratanor;

import app.model.Account;
import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;
import app.net.ApiError;

final class RegistrationStatusListener implements ResultCallback {
    final RegistrationStep1Fragment fragment;

    RegistrationStatusListener(RegistrationStep1Fragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object result, MessageStatus status,
                               ApiException error, int requestCode) {
        Account account = (Account)result;
        String tag = RegistrationStep1Fragment.TAG;
        String message = new StringBuilder()
                .append("loginBorl.requestStatusUpdate() :: ")
                .append(account)
                .append(", ")
                .append(status)
                .toString();
        if(status == MessageStatus.DELIVERED) {
            this.fragment.getHandler()
                    .post(new UsernameTakenRunnable(this.fragment));
        } else if(status == MessageStatus.ERROR) {
            // Error code 1001 lets the registration go on to the next step
            if (error != null && error instanceof ApiError) {
                if(((ApiError)error).getCode() == 1001) {
                    this.fragment.getHandler()
                            .post(new HideKeyboardRunnable(this.fragment));
                } else {
                    this.fragment.getHandler()
                            .post(new UsernameTakenRunnable(this.fragment));
                }
            } else if (error != null) {
                this.fragment.getHandler().post(new UsernameTakenRunnable(this.fragment));
            } else {
                // Only an ERROR status with no exception at all reaches the generic message.
                this.fragment.getHandler().post(new UnknownErrorRunnable(this));
            }
        }

    }
}
