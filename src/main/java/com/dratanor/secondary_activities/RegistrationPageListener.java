/*
 * Keeps the registration pages in step with the pager. Each selection records the page index on
 * the activity, refreshes or prepares that page's fragment if the adapter has created it, and
 * sends an analytics screen view. Indices 0 to 6 follow RegistrationPagerAdapter's order; any
 * other index only updates lastOpenedPage.
 */
package com.dratanor.secondary_activities;

import android.support.v4.view.ViewPager;

import com.dratanor.RegistrationFragment;
import com.dratanor.RegistrationStep1Fragment;
import com.dratanor.RegistrationStep2Fragment;
import com.dratanor.PhotoStepFragment;
import com.dratanor.BirthdayStepFragment;
import com.dratanor.WelcomeFragment;
import com.dratanor.YourLocationFragment;
import com.dratanor.prefs.AnalyticsTracker;
import com.dratanor.prefs.BitmapUtils;

final class RegistrationPageListener extends ViewPager.SimpleOnPageChangeListener {
    final RegistrationActivity activity;

    RegistrationPageListener(final RegistrationActivity registrationActivity) {
        activity = registrationActivity;
    }

    @Override
    public final void onPageSelected(final int s) {
        // This is recorded first for every page, so RegistrationPageSync can later return the
        // pager to this index.
        activity.lastOpenedPage = s;
        if (s == 0) {
            // Returning to the first page clears the sign-up id, so a later pass through the steps
            // starts without the earlier id.
            activity.signUpInfo.id = null;
            final RegistrationFragment registrationFragment = activity.pagerAdapter.registrationFragment;
            // Fragment fields stay null until the adapter's instantiateItem has run for that page,
            // so each one is checked before use.
            if (registrationFragment != null) {
                registrationFragment.refresh();
            }
            BitmapUtils.prepare(activity, activity.handler);
            AnalyticsTracker.sendScreenView(activity.tracker, "RegistrationScreen", false);
        } else if (s == 1) {
            final RegistrationStep1Fragment registrationStep1Fragment = activity.pagerAdapter.step1Fragment;
            if (registrationStep1Fragment != null) {
                registrationStep1Fragment.refresh();
            }
            AnalyticsTracker.sendScreenView(activity.tracker, "RegistrationStep1Screen", false);
        } else if (s == 2) {
            final RegistrationStep2Fragment registrationStep2Fragment = activity.pagerAdapter.step2Fragment;
            if (registrationStep2Fragment != null) {
                registrationStep2Fragment.refresh();
            }
            AnalyticsTracker.sendScreenView(activity.tracker, "RegistrationStep2Screen", false);
        } else if (s == 3) {
            final PhotoStepFragment photoStepFragment = activity.pagerAdapter.step3Fragment;
            if (photoStepFragment != null) {
                photoStepFragment.refresh();
            }
            AnalyticsTracker.sendScreenView(activity.tracker, "RegistrationStep3Screen", false);
        } else if (s == 4) {
            final BirthdayStepFragment birthdayStepFragment = activity.pagerAdapter.step4Fragment;
            if (birthdayStepFragment != null) {
                birthdayStepFragment.refresh();
                birthdayStepFragment.scheduleDobRefresh();
            }
            AnalyticsTracker.sendScreenView(activity.tracker, "RegistrationStep4Screen", false);
        } else if (s == 5) {
            final WelcomeFragment welcomeFragment = activity.pagerAdapter.welcomeFragment;
            if (welcomeFragment != null) {
                welcomeFragment.setupPhotoViews();
            }
            // Unlike the other pages, the welcome view passes the current user's logged-in state
            // instead of false.
            AnalyticsTracker.sendScreenView(activity.tracker, "WelcomeScreen", activity.dispatcher.getCurrentUser().isLoggedIn());
        } else if (s == 6) {
            final YourLocationFragment yourLocationFragment = activity.pagerAdapter.locationFragment;
            if (yourLocationFragment != null) {
                yourLocationFragment.scheduleShowKeyboard();
            }
        }
    }
}
