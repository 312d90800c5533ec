/*
 * Receives the result of a password-reset request and forwards its status and error to
 * PasswordResetResultTask on the fragment's handler. This happens only while the login fragment is
 * visible; otherwise the result is discarded.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class PasswordResetListener implements ResultCallback {

    final LoginFragment fragment;

    PasswordResetListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object request, MessageStatus status, ApiException error, int requestCode) {
        if (fragment.isVisible()) {
            fragment.getHandler().post(new PasswordResetResultTask(this, status, error));
        }
    }
}
