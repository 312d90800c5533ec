/*
 * Applies the first page on the handler thread. On a delivered status it hides the progress bar
 * and appends each TextMessage in order to the adapter that open() cleared, or shows the empty
 * text when the page is empty. ERROR hides the progress bar and shows the empty text, and other
 * statuses leave it unchanged.
 */
package com.dratanor;

import android.view.View;

import app.model.MessageStatus;
import app.model.TextMessage;

import java.util.ArrayList;

final class TopLoadRunnable implements Runnable {
  final TopLoadCallback callback;
  private final MessageStatus status;
  private final ArrayList list;

  TopLoadRunnable(TopLoadCallback callback, MessageStatus status, ArrayList list) {
    this.callback = callback;
    this.status = status;
    this.list = list;
  }

  public final void run() {
    if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
      callback.fragment.progressBar.setVisibility(View.GONE);
      if (list != null && list.size() > 0) {
        callback.fragment.emptyTextView.setVisibility(View.GONE);
        for (Object aList1 : list) {
          if (aList1 instanceof TextMessage) {
            callback.fragment.adapter.addLast((TextMessage) aList1);
          }
        }
        callback.fragment.adapter.notifyDataSetChanged();
      } else {
        // Unlike the bottom load, no row count is checked here, because open() cleared the adapter
        // before this page was requested.
        callback.fragment.emptyTextView.setVisibility(View.VISIBLE);
      }
    } else if (status == MessageStatus.ERROR) {
      callback.fragment.progressBar.setVisibility(View.GONE);
      callback.fragment.emptyTextView.setVisibility(View.VISIBLE);
    }
  }
}
