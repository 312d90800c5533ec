/*
 * After a failed top load, hides the footer bar and calls hide on gridView, the same as the
 * success path but without adding items.
 */
package com.dratanor;

import android.view.View;

final class LivestreamTopErrorRunnable implements Runnable {
  final LivestreamTopLoadCallback callback;

  LivestreamTopErrorRunnable(LivestreamTopLoadCallback callback) {
    this.callback = callback;
  }

  public final void run() {
    callback.fragment.footerBar.setVisibility(View.GONE);
    callback.fragment.gridView.hide();
  }
}
