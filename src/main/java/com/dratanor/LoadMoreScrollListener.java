/*
 * Scroll listener that calls loadMore when a list of at least 20 rows comes to rest at its end, at
 * most once every 2.5 seconds.
 */
package com.dratanor;

import android.os.SystemClock;
import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    private boolean atBottom;

    final BaseListFragment2 fragment;

    LoadMoreScrollListener(BaseListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        // True when the last row is visible, for example first row 15 plus 5 visible rows out of
        // 20. Lists of 19 rows or fewer never count.
        if (firstVisible + visibleCount == totalCount && totalCount > 19) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int state) {
        // The check runs when scrolling switches to idle. The 2500 ms gap measured from
        // lastLoadMoreTime stops quick repeated flings from calling loadMore again.
        if (atBottom && state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && fragment.lastLoadMoreTime + 2500 < SystemClock.elapsedRealtime()) {
            fragment.loadMore();
            fragment.lastLoadMoreTime = SystemClock.elapsedRealtime();
        }
    }
}
