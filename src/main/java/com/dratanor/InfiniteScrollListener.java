/*
 * Loads older stream items when scrolling stops at the end of a list that has at least 20 rows.
 * onScroll records whether the end is visible. onScrollStateChanged acts on that flag when the
 * list becomes idle, at most once per throttle interval.
 */
package com.dratanor;

import android.os.SystemClock;
import android.widget.AbsListView;

/**
 * Scroll listener to handle infinite scroll
 */
final class InfiniteScrollListener implements AbsListView.OnScrollListener {
  private boolean scrolledToEnd;
  final LivestreamFragment fragment;

  InfiniteScrollListener(LivestreamFragment fragment) {
    this.fragment = fragment;
  }

  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Example: first 15, visible 5, total 20 gives 20 == 20 with more than 19 rows, so the flag is
    // set. A list of 10 rows that is fully visible does not set it.
    if (firstVisibleItem + visibleItemCount == totalItemCount) {
      if (totalItemCount > 19) {
        this.scrolledToEnd = true;
      } else {
        this.scrolledToEnd = false;
      }
    } else {
      this.scrolledToEnd = false;
    }
  }

  public final void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrolledToEnd) {
      if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
        // load the next page at most once every 2.5 seconds
        if (fragment.pageOffset + 2500L < SystemClock.elapsedRealtime()) {
          LivestreamFragment.loadOlderItems(fragment);
          // Stores the time of this load so that the next check measures from it.
          fragment.pageOffset = SystemClock.elapsedRealtime();
        }
      }
    }
  }
}
