/*
 * Runnable that moves the registration pager back to lastOpenedPage, the index last recorded by
 * RegistrationPageListener when a page was selected.
 */
package com.dratanor.secondary_activities;

final class RegistrationPageSync implements Runnable {
    final RegistrationActivity activity;

    RegistrationPageSync(final RegistrationActivity registrationActivity) {
        activity = registrationActivity;
    }

    @Override
    public final void run() {
        activity.pager.setCurrentItem(activity.lastOpenedPage);
    }
}
