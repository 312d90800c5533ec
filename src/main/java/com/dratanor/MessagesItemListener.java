/*
 * Handles events in the incoming list. User clicks go to the fragment's blockHandler, chat clicks
 * go to its viewCallback, and item clicks open the incoming list's context menu.
 */
package com.dratanor;

import app.model.Message;
import app.model.TextMessage;
import app.model.UserEntity;

final class MessagesItemListener implements com.dratanor.chatlist.NewsItemListener {
    final MessagesOverviewFragment fragment;

    MessagesItemListener(final MessagesOverviewFragment messagesOverviewFragment) {
        fragment = messagesOverviewFragment;
    }

    @Override
    public final void onUserClicked(final UserEntity user) {
        if (this.fragment.blockHandler != null) {
            this.fragment.blockHandler.onUserClicked(user);
        }
    }

    @Override
    public final void onChatClicked(final UserEntity userEntity) {
        if (this.fragment.blockHandler != null) {
            this.fragment.viewCallback.onUserSelected(userEntity);
        }
    }

    @Override
    public final void onItemClicked(final TextMessage selectedItem) {
        // Both fields must be set before showContextMenu, because the delete handler reads
        // showingIncoming to pick the adapter and removes selectedItem from it.
        this.fragment.showingIncoming = true;
        this.fragment.selectedItem = selectedItem;
        this.fragment.incomingListView.showContextMenu();
    }

    /**
     * Opens the delete confirmation for a message, bound to the incoming adapter.
     */
    final void onMessageRemove(final Message message) {
        this.fragment.showDeleteConfirmDialog(message, this.fragment.incomingAdapter);
    }
}
