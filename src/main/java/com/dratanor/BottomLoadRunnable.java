/*
 * Applies a loaded page to the bottom of the list on the handler thread. On a delivered status it
 * hides the progress bar and appends each TextMessage in order. On ERROR it hides the progress
 * bar. Any other status leaves the progress bar shown.
 */
package com.dratanor;

import android.view.View;

import app.model.MessageStatus;
import app.model.TextMessage;

import java.util.ArrayList;

final class BottomLoadRunnable implements Runnable {
  final BottomLoadCallback callback;
  private final MessageStatus status;
  private final ArrayList list;

  BottomLoadRunnable(BottomLoadCallback callback, MessageStatus status, ArrayList list) {
    this.callback = callback;
    this.status = status;
    this.list = list;
  }

  public final void run() {
    if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
      callback.fragment.progressBar.setVisibility(View.GONE);
      if (list != null && list.size() > 0) {
        callback.fragment.emptyTextView.setVisibility(View.GONE);
        for (Object aList : list) {
          // Elements that are not TextMessage are skipped without an error.
          if (aList instanceof TextMessage) {
            callback.fragment.adapter.addLast((TextMessage) aList);
          }
        }
        callback.fragment.adapter.notifyDataSetChanged();
      } else {
        // An empty page shows the empty text only when the list has no rows. For example, if 20
        // rows are already shown, an empty next page leaves the empty text hidden.
        if (callback.fragment.adapter.getCount() == 0) {
          callback.fragment.emptyTextView.setVisibility(View.VISIBLE);
        }
      }
    } else if (status == MessageStatus.ERROR) {
      callback.fragment.progressBar.setVisibility(View.GONE);
      if (callback.fragment.adapter.getCount() == 0) {
        callback.fragment.emptyTextView.setVisibility(View.VISIBLE);
      }
    }
  }
}
