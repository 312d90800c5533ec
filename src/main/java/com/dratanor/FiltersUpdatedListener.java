/*
 * Keeps the posts and radar pages in step when one of them reports a filter change: the other one
 * reloads after a delay of 500. Nothing happens unless both fragments exist, or when the source is
 * neither of them.
 */
package com.dratanor;

import com.dratanor.prefs.SelectionListener;

final class FiltersUpdatedListener implements SelectionListener {

    final MainActivity activity;

    FiltersUpdatedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(LocationFragment source) {
        // The log line is built but never written.
        String TAG = MainActivity.TAG;
        String message = "onFiltersUpdatedListener.onFiltersUpdated() :: " + source;

        PostsFragment postsFragment = activity.pagerAdapter.getListFragment();
        RadarFragment radarFragment = activity.pagerAdapter.getChatFragment();

        if (postsFragment != null && radarFragment != null) {
            // The comparison is by identity, so only the exact fragment instances held by the
            // pager adapter are recognised.
            if (source == postsFragment) {
                radarFragment.delayRequestNewUsersList2(500);
            } else if (source == radarFragment) {
                postsFragment.reloadPosts(500);
            }
        }
    }
}
