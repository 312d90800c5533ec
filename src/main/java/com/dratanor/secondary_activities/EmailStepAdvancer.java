/*
 * Advances the registration pager by one page each time a photo submit is reported, using the
 * pager's current index at the moment of the call.
 */
package com.dratanor.secondary_activities;

import com.dratanor.PhotoSubmitListener;

final class EmailStepAdvancer implements PhotoSubmitListener {
    final RegistrationActivity activity;

    EmailStepAdvancer(final RegistrationActivity registrationActivity) {
        activity = registrationActivity;
    }

    @Override
    public final void onSubmit() {
        activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
    }
}
