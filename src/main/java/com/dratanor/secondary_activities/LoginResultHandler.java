/*
 * Handles login outcomes for the login screen. onComplete ends this screen as cancelled and opens
 * MainActivity, forwarding any registration bundle. The other two callbacks write values to the
 * location store, start BackgroundService and finish with RESULT_OK.
 */
package com.dratanor.secondary_activities;

import android.content.Intent;
import android.os.Bundle;

import com.dratanor.BackgroundService;
import com.dratanor.LoginCallbacks;
import com.dratanor.MainActivity;
import com.dratanor.prefs.LoginType;

final class LoginResultHandler implements LoginCallbacks {
    final LoginActivity activity;

    LoginResultHandler(final LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void onComplete(final Bundle bundle) {
        activity.setResult(0, activity.getIntent());
        activity.finish();
        final Intent intent = new Intent(activity, MainActivity.class);
        // 603979776 is FLAG_ACTIVITY_SINGLE_TOP plus FLAG_ACTIVITY_CLEAR_TOP, so an existing
        // MainActivity is reused and screens above it are closed.
        intent.setFlags(603979776);
        intent.putExtra("OPEN_ON_START_EXTRA", 8);
        // A null bundle leaves REGISTRATION_EXTRA absent rather than set to null.
        if (bundle != null) {
            intent.putExtra("REGISTRATION_EXTRA", bundle);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public final void showMessage(final String s) {
        // The string is saved as the Amazon user id, and the login type is fixed whatever the input.
        activity.locationStore.setAmazonUserId(s);
        activity.locationStore.setLoginType(LoginType.AMAZON);
        activity.startService(new Intent(activity, BackgroundService.class));
        activity.setResult(-1, activity.getIntent());
        activity.finish();
    }

    @Override
    public final void showError(final String message, final String adminMessage) {
        // Both values are written before BackgroundService starts and before the screen finishes.
        activity.locationStore.setUsername(message);
        activity.locationStore.setPassword(adminMessage);
        activity.startService(new Intent(activity, BackgroundService.class));
        activity.setResult(-1, activity.getIntent());
        activity.finish();
    }
}
