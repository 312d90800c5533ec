/*
 * Waits for layout: opens currentChat once sendButton has a nonzero width, otherwise reposts the
 * fragment's openChatRunnable after 50 ms and checks again.
 */
package com.dratanor;

final class ChatFragmentLayoutWaiter implements Runnable {
    final ChatFragment fragment;

    ChatFragmentLayoutWaiter(ChatFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        if (this.fragment.sendButton.getWidth() > 0) {
            ChatFragment.openChat(this.fragment, this.fragment.currentChat);
        } else {
            this.fragment.getHandler().postDelayed(this.fragment.openChatRunnable, 50);
        }
    }
}
