/*
 * Fills the overview that open just cleared with the first page on the handler thread: delivered
 * GroupMessage items are appended, the list is redrawn and the progress bar is hidden.
 */
package com.dratanor;

import android.view.View;

import app.model.GroupMessage;
import app.model.Message;
import app.model.MessageStatus;

import java.util.ArrayList;

final class TopBorderStatusTask implements Runnable {
  final TopBorderStatusCallback parent;

  private final MessageStatus status;
  private final ArrayList items;

  TopBorderStatusTask(TopBorderStatusCallback parent, MessageStatus status, ArrayList items) {
    this.parent = parent;
    this.status = status;
    this.items = items;
  }

  @Override
  public final void run() {
    if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {

      parent.parent.progressBar.setVisibility(View.GONE);
      // A null or empty first page shows the empty text without checking the row count, since open
      // cleared the adapter.
      if (items != null && items.size() > 0) {
        parent.parent.emptyTextView.setVisibility(View.GONE);
        // Items that are not GroupMessage are skipped, so a page holding only such items shows no
        // rows.
        for(Message message: (ArrayList<Message>)items) {
          if(message instanceof GroupMessage) {
            parent.parent.adapter.addLast((GroupMessage)message);
          }
        }
        parent.parent.adapter.notifyDataSetChanged();
      } else {
        parent.parent.emptyTextView.setVisibility(View.VISIBLE);
      }
    } else if (status == MessageStatus.ERROR ) {
      // An error also hides the progress bar and shows the empty text; other statuses change
      // nothing.
      parent.parent.progressBar.setVisibility(View.GONE);
      parent.parent.emptyTextView.setVisibility(View.VISIBLE);
    }
  }
}
