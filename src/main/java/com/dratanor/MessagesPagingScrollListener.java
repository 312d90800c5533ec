/*
 * Scroll listener that loads more messages when a list comes to rest at its end, with at least 2.5
 * seconds between loads.
 */
package com.dratanor;

import android.os.SystemClock;
import android.widget.AbsListView;

final class MessagesPagingScrollListener implements AbsListView.OnScrollListener {
    private boolean atBottom;
    final MessagesOverviewFragment fragment;

    MessagesPagingScrollListener(final MessagesOverviewFragment messagesOverviewFragment) {
        fragment = messagesOverviewFragment;
    }

    @Override
    public final void onScroll(final AbsListView absListView, final int n, final int n2, final int n3) {
        // Example: first visible 10, 5 visible and 15 total gives 15 == 15, so the list is at the
        // bottom. An empty list (0 + 0 == 0) also counts.
        if (n + n2 == n3) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    @Override
    public final void onScrollStateChanged(final AbsListView absListView, final int n) {
        // 0 is SCROLL_STATE_IDLE. lastLoadTime lives on the fragment and is shared with
        // MessagesScrollListener. Example: with a last load at 10000 ms, an idle at 12000 is
        // skipped and one at 13000 loads.
        if (this.atBottom && n == 0 && this.fragment.lastLoadTime + 2500L < SystemClock.elapsedRealtime()) {
            this.fragment.loadMoreMessages();
            this.fragment.lastLoadTime = SystemClock.elapsedRealtime();
        }
    }
}
