/*
 * Handles clicks inside the adapter's rows. A user click goes to headerView and a chat click goes
 * to statusView. An item click stores the message as the selection and opens the list's context
 * menu.
 */
package com.dratanor;

import app.model.TextMessage;
import app.model.UserEntity;
import com.dratanor.chatlist.NewsItemListener;

final class ContextMenuListener implements NewsItemListener {
  final BaseListFragment fragment;

  ContextMenuListener(BaseListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onUserClicked(UserEntity user) {
    if (fragment.headerView != null) {
      fragment.headerView.onUserClicked(user);
    }
  }

  @Override
  public final void onChatClicked(UserEntity user) {
    if (fragment.headerView != null) {
      fragment.statusView.onUserSelected(user);
    }
  }

  @Override
  public final void onItemClicked(TextMessage item) {
    // Set before showContextMenu because onCreateContextMenu falls back to selectedItem when the
    // menu has no row position.
    fragment.selectedItem = item;
    fragment.listView.showContextMenu();
  }
}
