/*
 * Delayed task the chat adapter posts after inflating rows; running it refreshes the images of
 * every row holder.
 */
package com.dratanor.chatlist;

final class ChatListRefresher implements Runnable {
  final ChatListAdapter adapter;
  
  ChatListRefresher(ChatListAdapter paramChatListAdapter) {
    this.adapter = paramChatListAdapter;
  }
  
  public final void run() {
    this.adapter.onImageReady();
  }
}
