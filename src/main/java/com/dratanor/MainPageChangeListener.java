package com.dratanor;

import android.support.v4.view.bl;

import com.dratanor.prefs.AnalyticsTracker;

/**
 * Reacts to page selection in the main pager.
 */
final class MainPageChangeListener extends bl {

    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    // Called with the position of the newly selected page.
    @Override
    public final void n(int position) {
        // The log line is built but never written.
        String TAG = MainActivity.TAG;
        String message = "onPageChangeListener.onPageSelected() :: " + position;

        // currentPage is stored before the page counter reads it below.
        activity.currentPage = position;
        activity.bottomNav.navMenu.setSelectedItem(position);

        // When logged in the header gets null; otherwise it shows the selected page.
        if (activity.account.isLoggedIn()) {
            activity.profileHeader.setSelectedPage(null);
        } else {
            activity.profileHeader.setSelectedPage(activity.pagerAdapter.getPage(position));
        }

        // The counter is 1-based: position 0 shows 1.
        activity.pageCounter.setPageNumber(activity.currentPage + 1);

        // Removing before reposting means quick swipes fire only the last page's task, 800 ms
        // after the swipe stops.
        activity.handler.removeCallbacks(activity.deferredPageTask);
        activity.deferredPageTask.setPosition(position);
        activity.handler.postDelayed(activity.deferredPageTask, 800);

        // Position 0 logs the own-profile screen only when that fragment is visible; positions
        // above 3 log nothing.
        if (position == 0) {
            BaseFragment ownProfileFragment = activity.pagerAdapter.getProfileFragment();
            if (ownProfileFragment != null && ownProfileFragment.isVisible()) {
                AnalyticsTracker.trackScreen(activity.tracker, "OwnProfileScreen", activity.account.isLoggedIn());
            } else {
                AnalyticsTracker.trackScreen(activity.tracker, "OverviewSignedOutScreen", activity.account.isLoggedIn());
            }
        } else if (position == 1) {
            AnalyticsTracker.trackScreen(activity.tracker, "PostsScreen", activity.account.isLoggedIn());
        } else if (position == 2) {
            AnalyticsTracker.trackScreen(activity.tracker, "RadarScreen", activity.account.isLoggedIn());
        } else if (position == 3) {
            AnalyticsTracker.trackScreen(activity.tracker, "MatchUpScreen", activity.account.isLoggedIn());
        }
    }
}
