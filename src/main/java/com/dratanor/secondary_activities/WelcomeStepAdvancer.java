/*
 * On refresh, advances the registration pager one page and then sets up the welcome fragment's
 * photo views, if the adapter has created that fragment.
 */
package com.dratanor.secondary_activities;

import com.dratanor.WelcomeFragment;
import com.dratanor.RefreshListener;

final class WelcomeStepAdvancer implements RefreshListener {
    final RegistrationActivity activity;

    WelcomeStepAdvancer(final RegistrationActivity registrationActivity) {
        activity = registrationActivity;
    }

    @Override
    public final void onRefresh() {
        activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
        // The fragment is looked up after the page change and skipped while it is still null.
        final WelcomeFragment welcomeFragment = activity.pagerAdapter.welcomeFragment;
        if (welcomeFragment != null) {
            welcomeFragment.setupPhotoViews();
        }
    }
}
