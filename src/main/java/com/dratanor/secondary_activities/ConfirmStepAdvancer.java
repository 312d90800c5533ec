/*
 * Moves the registration activity's pager forward exactly one page each time the step-one
 * listener's onNext fires, reading the current index at that moment.
 */
package com.dratanor.secondary_activities;

import com.dratanor.Step1Listener;

final class ConfirmStepAdvancer implements Step1Listener {
    final RegistrationActivity activity;

    ConfirmStepAdvancer(final RegistrationActivity registrationActivity) {
        activity = registrationActivity;
    }

    @Override
    public final void onNext() {
        activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
    }
}
