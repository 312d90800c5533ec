/*
 * Redraws the list fragment's adapter on the handler thread after RefreshOnDeliveredCallback
 * reports success. The null check covers a fragment whose setupList has not run.
 */
package com.dratanor;

final class NotifyAdapterRunnable implements Runnable {
  final RefreshOnDeliveredCallback callback;

  NotifyAdapterRunnable(RefreshOnDeliveredCallback callback) {
    this.callback = callback;
  }

  public final void run() {
    if (callback.fragment.adapter != null) {
      callback.fragment.adapter.notifyDataSetChanged();
    }
  }
}
