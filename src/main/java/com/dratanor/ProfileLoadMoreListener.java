/*
 * Scroll listener for the profile news list. When the list comes to rest at its last row, it calls
 * refreshNews and then loadMoreNews on the fragment.
 */
package com.dratanor;

import android.widget.AbsListView;

final class ProfileLoadMoreListener implements AbsListView.OnScrollListener {

    private boolean atBottom;

    final OthersProfileFragment fragment;

    ProfileLoadMoreListener(OthersProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        if (firstVisible + visibleCount == totalCount && totalCount > 0) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int state) {
        if (atBottom && state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Unlike ProfileScrollListener, refreshNews runs before loadMoreNews here. Any
            // non-empty list qualifies, and there is no time gap between calls.
            OthersProfileFragment.refreshNews(fragment);
            OthersProfileFragment.loadMoreNews(fragment);
        }
    }
}
