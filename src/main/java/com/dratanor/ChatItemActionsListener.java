/*
 * Row callbacks for the chat list adapter: a tap on the user opens them through the header view, a
 * chat tap goes to the status view, and a tap on the row itself stores it as the selected message
 * and opens the list's context menu.
 */
package com.dratanor;

import app.model.TextMessage;
import app.model.UserEntity;

import com.dratanor.chatlist.NewsItemListener;

final class ChatItemActionsListener implements NewsItemListener {
    final BaseChatListFragment fragment;

    ChatItemActionsListener(BaseChatListFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onUserClicked(UserEntity user) {
        if(fragment.headerView != null) { fragment.headerView.onUserClicked(user); } 
    }

    @Override
    public final void onChatClicked(UserEntity user) {
        if(fragment.headerView != null) { fragment.statusView.onUserSelected(user); } 
    }

    @Override
    public final void onItemClicked(TextMessage message) {
        // Stored first because onCreateContextMenu falls back to selectedMessage when the menu
        // carries no row position.
        fragment.selectedMessage = message;
        fragment.listView.showContextMenu();
    }
}
