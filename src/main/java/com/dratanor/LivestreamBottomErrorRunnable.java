/*
 * Hides the livestream footer bar after LivestreamBottomLoadCallback reports ERROR or
 * NOT_RECEIVED.
 */
package com.dratanor;

import android.view.View;

final class LivestreamBottomErrorRunnable implements Runnable {
  final LivestreamBottomLoadCallback callback;

  LivestreamBottomErrorRunnable(LivestreamBottomLoadCallback callback) {
    this.callback = callback;
  }

  public final void run() {
    callback.fragment.footerBar.setVisibility(View.GONE);
  }
}
