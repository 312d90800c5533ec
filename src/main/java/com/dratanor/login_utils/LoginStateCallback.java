/*
 * Chooses the next step once authClient reports the stored login state, branching on the
 * activity's action string and on whether a token is present. Login, or no action at all, fetches
 * the profile or starts authorization. Logout ends with error 0 once no token remains. CheckState
 * ends with 0 or 6. Relogin uses relogPending to tell a first pass from one that has already
 * started authorization. Paths that finish set RESULT_OK with an error extra; the others continue
 * in AuthorizationCallback, ProfileCallback or this callback again.
 */
package com.dratanor.login_utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.tasks.j;

final class LoginStateCallback implements com.amazon.identity.auth.device.e.a_2 {
    final LoginWithAmazonHelperActivity activity;

    LoginStateCallback(LoginWithAmazonHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void b(final Bundle result) {
        // A null token and an empty token both count as logged out.
        boolean isLoggedIn = false;

        final String token = result.getString(j.TOKEN.ik);
        if (!TextUtils.isEmpty(token)) {
            isLoggedIn = true;
        }

        // An action outside the four handled below matches no branch, so nothing here finishes the
        // activity.
        if ((activity.action == null) || "login".equals(activity.action)) {

            // Executes the normal login behavior

            if (isLoggedIn) {
                activity.authClient.b(new ProfileCallback(activity));
            } else {
                activity.authClient.a(LoginWithAmazonHelperActivity.scopes, new AuthorizationCallback(activity));
            }

        } else if ("logout".equals(activity.action)) {

            // Executes the normal logout behavior

            if (isLoggedIn) {
                // Hands this same callback back to authClient.a, so its report re-enters these
                // methods with the action still set to logout.
                activity.authClient.a(this);
            } else {
                activity.progressDialog.dismiss();
                final Intent resultIntent = new Intent();
                resultIntent.putExtra("error", 0);

                if (activity.getParent() == null) {
                    activity.setResult(Activity.RESULT_OK, resultIntent);
                } else {
                    activity.getParent().setResult(Activity.RESULT_OK, resultIntent);
                }
                activity.finish();
            }

        } else if ("checkState".equals(activity.action)) {

            // Just checks the existing state and reports success only if it is
            // still logged in

            if (isLoggedIn) {
                activity.progressDialog.dismiss();
                final Intent resultIntent = new Intent();
                resultIntent.putExtra("error", 0);

                if (activity.getParent() == null) {
                    activity.setResult(Activity.RESULT_OK, resultIntent);
                } else {
                    activity.getParent().setResult(Activity.RESULT_OK, resultIntent);
                }
                activity.finish();
            } else {
                // 6: not logged in
                activity.finishWithError(6);
            }

        } else if ("relogin".equals(activity.action)) {

            if (isLoggedIn) {
                // relogPending is set only in the else branch below, when authorization had to be
                // started, so a later logged-in report goes to the profile fetch instead of
                // calling a(this) again.
                if (activity.relogPending) {
                    activity.authClient.b(new ProfileCallback(activity));
                } else {
                    activity.authClient.a(this);
                }
            } else {
                activity.relogPending = true;
                activity.authClient.a(LoginWithAmazonHelperActivity.scopes, new AuthorizationCallback(activity));
            }
        }
    }

    @Override
    public final void b(final AuthError error) {
        Log.e(LoginWithAmazonHelperActivity.TAG, "AuthError during updateLoginState", error);

        // Only the login path recovers from an error, by asking for authorization directly;
        // logout, checkState and relogin give up with error 4.
        if ((activity.action == null) || "login".equals(activity.action)) {
            activity.authClient.a(LoginWithAmazonHelperActivity.scopes, new AuthorizationCallback(activity));
        } else {
            activity.finishWithError(4);
        }
    }
}
