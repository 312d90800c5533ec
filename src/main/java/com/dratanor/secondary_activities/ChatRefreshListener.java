/*
 * Given to the billing controller as its refresh listener. Each refresh calls the chat fragment,
 * which onCreate sets before the controller is created.
 */
package com.dratanor.secondary_activities;

import com.dratanor.control.RefreshListener;

final class ChatRefreshListener
  implements RefreshListener
{
  final ChatActivity activity;

  ChatRefreshListener(ChatActivity paramChatActivity)
  {
    this.activity = paramChatActivity;
  }

  @Override
  public final void onRefresh() {
    this.activity.chatFragment.refresh();
  }
}
