/*
 * Handles a message chosen from a chat row when the host is ready. The previously pending message
 * is sent and its sender recorded, then the new message becomes the pending one.
 */
package com.dratanor.chatlist;

import app.model.TextMessage;

import com.dratanor.view.PictureSelectListener;

final class PendingChatCallback implements PictureSelectListener {
  final ChatListAdapter adapter;
  
  PendingChatCallback(ChatListAdapter paramChatListAdapter) {
    this.adapter = paramChatListAdapter;
  }
  
  public final void onPictureSelected(Object paramObject) {
    TextMessage textMessage = (TextMessage)paramObject;
    if (this.adapter.host.isReady()) {
      if (this.adapter.pendingUser != null) {
        this.adapter.seenIds.add(this.adapter.pendingUser.getSenderName());
        this.adapter.pendingUser.send(this.adapter.messageCallback);
      } 
      this.adapter.handler.removeCallbacks(this.adapter.pendingRunnable);
      // The delay is the new message's getPartnerId value, and the earlier posting is removed
      // first, so only one is ever queued.
      this.adapter.handler.postDelayed(this.adapter.pendingRunnable, textMessage.getPartnerId().longValue());
      this.adapter.pendingUser = textMessage;
    } 
  }
}
