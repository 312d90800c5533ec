/*
 * On a news item click, opens a LoadingDialog over the news adapter's entries starting at the
 * clicked one, and attaches the dismiss listener.
 */
package com.dratanor;

import app.model.Notification2;
import com.dratanor.chatlist.ItemClickListener;
import com.dratanor.dialog.LoadingDialog;

import java.util.ArrayList;

final class ProfileSelectionDialogListener implements ItemClickListener {
  final OthersProfileFragment fragment;

  ProfileSelectionDialogListener(OthersProfileFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClicked(Notification2 item) {
    ArrayList<Notification2> items = fragment.newsAdapter.getUsers();
    // lastIndexOf picks the last equal entry: an item at 2 and 5 gives 5, and an absent item gives
    // -1, passed on as is.
    int position = items.lastIndexOf(item);
    fragment.progressDialog = LoadingDialog.create(fragment, items, position, null);
    fragment.progressDialog.setOnDismissListener(new ProfileDialogDismissListener(this));
    fragment.progressDialog.show();
  }
}
