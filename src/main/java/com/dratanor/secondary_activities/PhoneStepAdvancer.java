/*
 * Advances the registration pager by one page whenever the step-two listener's onNext fires, based
 * on the pager's index at that moment.
 */
package com.dratanor.secondary_activities;

import com.dratanor.Step2Listener;

final class PhoneStepAdvancer implements Step2Listener {
    final RegistrationActivity activity;

    PhoneStepAdvancer(final RegistrationActivity registrationActivity) {
        activity = registrationActivity;
    }

    @Override
    public final void onNext() {
        activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
    }
}
