/*
 * Handles the registration screen's top-level outcomes. A login request hands off to
 * RegistrationActivity.openLoginScreen, and onFinished moves from the first page to step one. A
 * completed sign-up saves the login, announces it, starts BackgroundService and closes the screen
 * with RESULT_OK.
 */
package com.dratanor.secondary_activities;

import android.content.Intent;

import com.dratanor.BackgroundService;
import com.dratanor.RegistrationCallback;
import com.dratanor.RegistrationStep1Fragment;
import com.dratanor.prefs.BroadcastActions;
import com.dratanor.prefs.LoginType;

final class RegistrationCompletionListener implements RegistrationCallback {
    final RegistrationActivity activity;

    RegistrationCompletionListener(final RegistrationActivity registrationActivity) {
        activity = registrationActivity;
    }

    @Override
    public final void onLoginRequested() {
        RegistrationActivity.openLoginScreen(activity);
    }

    @Override
    public final void onFinished() {
        // Only acts on page 0; a call from any later page is ignored, so repeated calls cannot
        // skip pages.
        if (activity.pager.getCurrentItem() == 0) {
            activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
            final RegistrationStep1Fragment registrationStep1Fragment = activity.pagerAdapter.step1Fragment;
            // The step-one fragment may not be instantiated yet, in which case the keyboard is not
            // shown.
            if (registrationStep1Fragment != null) {
                registrationStep1Fragment.showKeyboardDelayed();
            }
        }
    }

    @Override
    public final void onSignUpCompleted(final LoginType adName, final String s) {
        // Credentials are stored before the refresh broadcast and the service start, so both run
        // after the store holds the new Amazon user id.
        activity.locationStore.setAmazonUserId(s);
        activity.locationStore.setLoginType(adName);
        // The broadcast is local to this app's process.
        android.support.v4.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(BroadcastActions.REFRESH_ON_FILTERS_UPDATED_ACTION));
        activity.startService(new Intent(activity, BackgroundService.class));
        activity.setResult(-1, activity.getIntent());
        activity.finish();
    }
}
