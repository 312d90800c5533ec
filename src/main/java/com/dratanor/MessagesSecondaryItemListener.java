package com.dratanor;

import app.model.Message;
import app.model.UserEntity;

final class MessagesSecondaryItemListener implements com.dratanor.chatlist.MessagesItemListener {
    final MessagesOverviewFragment fragment;

    MessagesSecondaryItemListener(final MessagesOverviewFragment messagesOverviewFragment) {
        fragment = messagesOverviewFragment;
    }

    @Override
    public final void onUserBlock(final UserEntity user) {
        if (this.fragment.blockHandler != null) {
            this.fragment.blockHandler.handle(user);
        }
    }

    @Override
    public final void onUserClick(final UserEntity userEntity) {
        // Guarded on blockHandler, yet it calls viewCallback.
        if (this.fragment.blockHandler != null) {
            this.fragment.viewCallback.onUserSelected(userEntity);
        }
    }

    @Override
    public final void onMessageLongClick(final Message selectedItem) {
        // Marks the selection as coming from the outgoing list, so later actions target
        // outgoingAdapter.
        this.fragment.showingIncoming = false;
        this.fragment.selectedItem = selectedItem;
        this.fragment.outgoingListView.showContextMenu();
    }

    @Override
    public final void onMessageRemove(final Message message) {
        // Removes the message from the outgoing adapter.
        MessagesOverviewFragment.access$2000(this.fragment, message, this.fragment.outgoingAdapter);
    }
}
