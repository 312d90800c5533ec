/*
 * Hides the footer bar and gridView, then puts the loaded items at the top of the stream adapter.
 */
package com.dratanor;

import android.view.View;

import java.util.ArrayList;

final class LivestreamTopLoadRunnable implements Runnable {
  final LivestreamTopLoadCallback callback;
  private final ArrayList list;

  LivestreamTopLoadRunnable(LivestreamTopLoadCallback callback, ArrayList list) {
    this.callback = callback;
    this.list = list;
  }

  public final void run() {
    callback.fragment.footerBar.setVisibility(View.GONE);
    callback.fragment.gridView.hide();
    // Only null is skipped here, so an empty list is still passed to prependItems.
    if (list != null) {
      callback.fragment.streamAdapter.prependItems(list);
    }
  }
}
