package com.dratanor;

import com.dratanor.chatlist.ChatListCallbacks;

/**
 * Reopens the main screen when registration state changes.
 */
final class RegistrationListener implements ChatListCallbacks {

    final MainActivity activity;

    RegistrationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRegistered() {
        // On registration the screen reopens only when the build configuration has registration.
        if (DrataNorApplication.getInstance().getBuildConfiguration().hasRegistration(activity.dispatcher)) {
            activity.openMainScreen(false);
        }
    }

    @Override
    public final void onUnregistered() {
        activity.openMainScreen(true);
    }
}
