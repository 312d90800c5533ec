/*
 * Keeps the main activity in step with the selected pager page. On each selection it records the
 * page index and moves the progress indicator. It sets the scroll callback's target and selects
 * the action bar item. It then reschedules the visibility updater and sends an analytics screen
 * view named for the page.
 */
package com.dratanor;

import android.support.v4.view.ViewPager;

import com.dratanor.prefs.AnalyticsTracker;

final class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    // Called with the position of the newly selected page.
    @Override
    public final void onPageSelected(int position) {
        // The log line is built but never written.
        String TAG = MainActivity.TAG;
        String message = "onPageChangeListener.onPageSelected() :: " + position;

        activity.lastOpenedFragment = position;
        activity.mainLayoutHolder.progressView.setSelectedItem(position);

        // While logged in the scroll target is cleared to null; while logged out it follows the
        // fragment at the selected position.
        if (activity.account.isLoggedIn()) {
            activity.scrollCallback.updateTarget(null);
        } else {
            activity.scrollCallback.updateTarget(activity.pagerAdapter.getFragment(position));
        }

        // Action bar items are 1-based, so page 0 selects item 1.
        activity.actionBarController.selectItem(activity.lastOpenedFragment + 1);

        // Removing before re-posting debounces fast swipes: the updater runs only for a page that
        // stays selected for 800 without another selection.
        activity.handler.removeCallbacks(activity.visibilityUpdater);
        activity.visibilityUpdater.setSelectedIndex(position);
        activity.handler.postDelayed(activity.visibilityUpdater, 800);

        // Page 0 reports the own-profile screen only when the live fragment exists and is visible,
        // and the signed-out overview otherwise. Positions above 3 send no screen view.
        if (position == 0) {
            LocationFragment ownProfileFragment = activity.pagerAdapter.getLiveFragment();
            if (ownProfileFragment != null && ownProfileFragment.isVisible()) {
                AnalyticsTracker.sendScreenView(activity.tracker, "OwnProfileScreen", activity.account.isLoggedIn());
            } else {
                AnalyticsTracker.sendScreenView(activity.tracker, "OverviewSignedOutScreen", activity.account.isLoggedIn());
            }
        } else if (position == 1) {
            AnalyticsTracker.sendScreenView(activity.tracker, "PostsScreen", activity.account.isLoggedIn());
        } else if (position == 2) {
            AnalyticsTracker.sendScreenView(activity.tracker, "RadarScreen", activity.account.isLoggedIn());
        } else if (position == 3) {
            AnalyticsTracker.sendScreenView(activity.tracker, "MatchUpScreen", activity.account.isLoggedIn());
        }
    }
}
