/*
 * On a pull, refreshes the stream loader and syncs the range from just after the newest shown item
 * to Long.MAX_VALUE, sending the results to loadCallback. Nothing happens while streamLoader is
 * null.
 */
package com.dratanor;

import com.handmark.pulltorefresh.library.k;

/**
 * Listener to handle pull-to-refresh events on the list.
 */
final class PullToRefreshListener implements k {
  final LivestreamFragment fragment;

  PullToRefreshListener(LivestreamFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void jb() {
    if (fragment.streamLoader != null) {
      fragment.updateStreamLoader();
      // The start is firstItemTimestamp plus one. For example, a value of 1000 starts the range at
      // 1001.
      fragment.streamLoader.syncRange(fragment.streamAdapter.firstItemTimestamp() + 1L, Long.MAX_VALUE, fragment.loadCallback);
    }
  }
}
