/*
 * Scroll listener that calls loadMoreNews on the fragment each time the profile news list comes to
 * rest with its last row visible.
 */
package com.dratanor;

import android.widget.AbsListView;

final class ProfileScrollListener implements AbsListView.OnScrollListener {

    private boolean atBottom;

    final OthersProfileFragment fragment;

    ProfileScrollListener(OthersProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        // Any non-empty list counts, for example first row 3 plus 4 visible rows out of 7. An
        // empty list never triggers loading.
        if (firstVisible + visibleCount == totalCount && totalCount > 0) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int state) {
        if (atBottom && state == SCROLL_STATE_IDLE) {
            OthersProfileFragment.loadMoreNews(fragment);
        }
    }
}
