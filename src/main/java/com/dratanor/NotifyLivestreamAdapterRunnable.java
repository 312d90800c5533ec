/*
 * Redraws the livestream adapter when it exists. When it is null, nothing happens.
 */
package com.dratanor;

final class NotifyLivestreamAdapterRunnable implements Runnable {
  final LivestreamFragment fragment;

  NotifyLivestreamAdapterRunnable(LivestreamFragment fragment) {
    this.fragment = fragment;
  }

  public final void run() {
    if (fragment.streamAdapter != null) {
      fragment.streamAdapter.notifyDataSetChanged();
    }
  }
}
