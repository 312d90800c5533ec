/*
 * Applies a load-more result to the news overview on the handler thread: delivered group messages
 * go to the end of the adapter, and the progress bar and empty text are set. Unlike the first-page
 * task, it shows the empty text only when the adapter still has no rows.
 */
package com.dratanor;

import android.view.View;

import app.model.GroupMessage;
import app.model.Message;
import app.model.MessageStatus;

import java.util.ArrayList;

final class BottomBorderStatusTask implements Runnable {
  final BottomBorderStatusCallback parent;

  private final MessageStatus status;
  private final ArrayList items;

  BottomBorderStatusTask(BottomBorderStatusCallback parent, MessageStatus status, ArrayList items) {
    this.parent = parent;
    this.status = status;
    this.items = items;
  }

  @Override
  public final void run() {
    if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {

      parent.parent.progressBar.setVisibility(View.GONE);
      if (items != null && items.size() > 0) {
        parent.parent.emptyTextView.setVisibility(View.GONE);
        // Items that are not GroupMessage are skipped; a page of three messages with one of
        // another type adds two rows.
        for(Message message: (ArrayList<Message>)items) {
          if(message instanceof GroupMessage) {
            parent.parent.adapter.addLast((GroupMessage)message);
          }
        }
        parent.parent.adapter.notifyDataSetChanged();
      } else {
        // An empty extra page keeps earlier rows shown, and the empty text appears only if nothing
        // was loaded before.
        if (parent.parent.adapter.getCount() == 0) {
          parent.parent.emptyTextView.setVisibility(View.VISIBLE);
        }
      }
    } else if (status == MessageStatus.ERROR ) {
      parent.parent.progressBar.setVisibility(View.GONE);
      if (parent.parent.adapter.getCount() == 0) {
        parent.parent.emptyTextView.setVisibility(View.VISIBLE);
      }
    }
  }
}
