/*
 * Opens a loading dialog when a stream item is clicked. The dialog receives a snapshot of the
 * adapter's items and the position of the clicked notification, and its dismiss listener redraws
 * the adapter.
 */
package com.dratanor;

import app.model.Notification2;

import com.dratanor.chatlist.ItemClickListener;
import com.dratanor.dialog.LoadingDialog;

import java.util.ArrayList;

final class DialogShowCallback implements ItemClickListener {
  final LivestreamFragment fragment;

  DialogShowCallback(LivestreamFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClicked(Notification2 notification2) {
    // new ArrayList copies the item collection, so later changes to the adapter do not alter the
    // list the dialog was given.
    fragment.loadingDialog = LoadingDialog.create(fragment, new ArrayList(fragment.streamAdapter.getItems()), fragment.streamAdapter.indexOfItem(notification2), fragment.displayListener);
    // The dismiss listener is set before show so that it is in place for every close of the
    // dialog.
    fragment.loadingDialog.setOnDismissListener(new DialogDismissRefresher(this));
    fragment.loadingDialog.show();
  }
}
