/*
 * Handles events in the outgoing list. User actions go to the fragment's blockHandler, photo
 * clicks go to its viewCallback, and long clicks open the outgoing list's context menu.
 */
package com.dratanor;

import app.model.GroupMessage;
import app.model.Message;
import app.model.UserEntity;

final class MessagesSecondaryItemListener implements com.dratanor.chatlist.OverviewItemListener {
    final MessagesOverviewFragment fragment;

    MessagesSecondaryItemListener(final MessagesOverviewFragment messagesOverviewFragment) {
        fragment = messagesOverviewFragment;
    }

    @Override
    public final void onAction(final UserEntity user) {
        if (this.fragment.blockHandler != null) {
            this.fragment.blockHandler.onUserClicked(user);
        }
    }

    @Override
    public final void onPhotoClick(final UserEntity userEntity) {
        if (this.fragment.blockHandler != null) {
            this.fragment.viewCallback.onUserSelected(userEntity);
        }
    }

    @Override
    public final void onItemLongClick(final GroupMessage selectedItem) {
        // These fields must be set before the menu opens, because the delete handler reads them to
        // remove the row from the outgoing adapter.
        this.fragment.showingIncoming = false;
        this.fragment.selectedItem = selectedItem;
        this.fragment.outgoingListView.showContextMenu();
    }

    /**
     * Opens the delete confirmation for a message, bound to the outgoing adapter.
     */
    final void onMessageRemove(final Message message) {
        this.fragment.showDeleteConfirmDialog(message, this.fragment.outgoingAdapter);
    }
}
