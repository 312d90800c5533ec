/*
 * Runnable that calls refresh on its chat row, so the row can post it to its handler or remove it
 * from there.
 */
package com.dratanor.chatlist;

final class ChatItemRefresher implements Runnable
{
    final ChatItemView chatItemView;

    ChatItemRefresher(ChatItemView chatItemView)
    {
        this.chatItemView = chatItemView;
    }

    public final void run()
    {
        chatItemView.refresh();
    }
}
