/*
 * Hides the footer bar and appends the loaded items to the stream adapter. A null or empty list
 * leaves the adapter unchanged.
 */
package com.dratanor;

import android.view.View;

import java.util.ArrayList;

final class LivestreamBottomLoadRunnable implements Runnable {
  final LivestreamBottomLoadCallback callback;
  private final ArrayList list;

  LivestreamBottomLoadRunnable(LivestreamBottomLoadCallback callback, ArrayList list) {
    this.callback = callback;
    this.list = list;
  }

  public final void run() {
    callback.fragment.footerBar.setVisibility(View.GONE);
    if (list != null && list.size() > 0) {
      callback.fragment.streamAdapter.appendItems(list);
    }
  }
}
