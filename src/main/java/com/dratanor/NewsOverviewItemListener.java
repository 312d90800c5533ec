/*
 * Forwards row events from the news adapter to the fragment: an action tap goes to headerView, a
 * photo tap to statusView, and a long press opens the context menu.
 */
package com.dratanor;

import app.model.GroupMessage;
import app.model.UserEntity;
import com.dratanor.chatlist.OverviewItemListener;

final class NewsOverviewItemListener implements OverviewItemListener {
  final NewsOverviewFragment parent;

  NewsOverviewItemListener(NewsOverviewFragment parent) {
    this.parent = parent;
  }

  @Override
  public final void onAction(UserEntity user) {
    if(parent.headerView != null) {
      parent.headerView.onUserClicked(user);
    }
  }

  @Override
  public final void onPhotoClick(UserEntity user) {
    if(parent.headerView != null) {
      parent.statusView.onUserSelected(user);
    }
  }

  @Override
  public final void onItemLongClick(GroupMessage message) {
    // Set first, so the context menu methods act on this message.
    parent.selectedItem = message;
    parent.listView.showContextMenu();
  }
}
