/*
 * Redraws the fragment's chat list when the handler runs it, skipping the redraw if the adapter
 * has not been created yet.
 */
package com.dratanor;

final class ChatListRefreshRunnable implements Runnable {
	final ChatListStatusListener listener;

    ChatListRefreshRunnable(ChatListStatusListener listener) { this.listener = listener; }

    @Override
    public final void run() { if (listener.fragment.adapter != null) { listener.fragment.adapter.notifyDataSetChanged(); } }
}
