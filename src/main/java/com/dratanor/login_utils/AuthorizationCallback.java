/*
 * Handles the three outcomes reported through interface h after an authorization request. A
 * cancellation or an AuthError ends the activity with an error code. A success passes a
 * ProfileCallback to authClient.b, the same step LoginStateCallback takes when a user is already
 * logged in.
 */
package com.dratanor.login_utils;

import android.os.Bundle;
import android.util.Log;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.tasks.h;

final class AuthorizationCallback implements h {
    final LoginWithAmazonHelperActivity activity;

    AuthorizationCallback(LoginWithAmazonHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void c(final Bundle result) {
        Log.e(LoginWithAmazonHelperActivity.TAG, "User cancelled authorization");
        // 5: authorization cancelled by the user
        activity.finishWithError(5);
    }

    @Override
    public final void b(final AuthError error) {
        Log.e(LoginWithAmazonHelperActivity.TAG, "AuthError during authorization", error);
        activity.finishWithError(4);
    }

    @Override
    public final void b(final Bundle result) {
        activity.authClient.b(new ProfileCallback(activity));
    }
}
