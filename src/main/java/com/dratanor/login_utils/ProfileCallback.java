/*
 * Turns the profile response into the activity's final result. An AuthError is logged and ends
 * with code 3. A response without a profile bundle ends with code 2. Otherwise the dialog is
 * closed and RESULT_OK is returned with error 0 and four profile strings.
 */
package com.dratanor.login_utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.tasks.j;
import com.amazon.identity.auth.device.authorization.tasks.l;

final class ProfileCallback implements com.amazon.identity.auth.device.e.a_2 {
    final LoginWithAmazonHelperActivity activity;

    ProfileCallback(LoginWithAmazonHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void b(final AuthError error) {
        Log.e(LoginWithAmazonHelperActivity.TAG, error.getMessage(), error);
        // 3: profile could not be fetched
        activity.finishWithError(3);
    }

    @Override
    public final void b(final Bundle result) {
        final Bundle profile = result.getBundle(j.PROFILE.ik);
        if (profile == null) {
            // 2: no profile data in the response
            activity.finishWithError(2);
        } else {
            activity.progressDialog.dismiss();
            final Intent resultIntent = new Intent();
            resultIntent.putExtra("error", 0);
            // Each getString yields null when the profile lacks that key, so any of these four
            // extras may reach the caller as null.
            resultIntent.putExtra("name", profile.getString(l.NAME.ik));
            resultIntent.putExtra("email", profile.getString(l.EMAIL.ik));
            resultIntent.putExtra("userID", profile.getString(l.USER_ID.ik));
            resultIntent.putExtra("postalCode", profile.getString(l.POSTAL_CODE.ik));

            // Set on the parent activity when the activity is hosted, as in the other callbacks.
            if (activity.getParent() == null) {
                activity.setResult(Activity.RESULT_OK, resultIntent);
            } else {
                activity.getParent().setResult(Activity.RESULT_OK, resultIntent);
            }
            activity.finish();
        }
    }
}
