/*
 * Receives new messages from the fragment's pending request while the fragment is started. Text
 * messages are placed at the top of the list, group messages only cause a redraw, and activity
 * changes are ignored.
 */
package com.dratanor;

import app.model.ActivityState;
import app.model.GroupMessage;
import app.model.Message;
import app.model.MessageListener;
import app.model.TextMessage;
import app.model.UserEntity;

final class ItemUpdateListener implements MessageListener {
  final BaseListFragment fragment;

  ItemUpdateListener(BaseListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onMessage(Message message) {
    // Other Message types are not added. They do not even cause a redraw.
    if (message instanceof TextMessage) {
      fragment.adapter.addFirst((TextMessage) message);
      fragment.adapter.notifyDataSetChanged();
    }
  }

  @Override
  public final void onGroupMessage(GroupMessage message) {
    fragment.adapter.notifyDataSetChanged();
  }

  @Override
  public final void onActivityChanged(ActivityState state, UserEntity user) {
    // no use
  }
}
