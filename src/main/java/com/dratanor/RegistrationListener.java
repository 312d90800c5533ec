/*
 * Sign-up and login both open the main screen. Login always passes true. Sign-up passes false and
 * does so only when the build configuration offers registration for the dispatcher; otherwise it
 * does nothing.
 */
package com.dratanor;

import com.dratanor.chatlist.SignUpLoginCallback;

final class RegistrationListener implements SignUpLoginCallback {

    final MainActivity activity;

    RegistrationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSignUpClicked() {
        if (DrataNorApplication.getInstance().getBuildConfiguration().hasRegistration(activity.dispatcher)) {
            activity.openMainScreen(false);
        }
    }

    @Override
    public final void onLoginClicked() {
        activity.openMainScreen(true);
    }
}
