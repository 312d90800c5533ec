package com.dratanor;

import app.model.Message;
import app.model.UserEntity;

final class MessagesItemListener implements com.dratanor.chatlist.MessagesItemListener {
    final MessagesOverviewFragment fragment;

    MessagesItemListener(final MessagesOverviewFragment messagesOverviewFragment) {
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
        // Records that the selection came from the incoming list before opening its context menu,
        // so later actions target incomingAdapter.
        this.fragment.showingIncoming = true;
        this.fragment.selectedItem = selectedItem;
        this.fragment.incomingListView.showContextMenu();
    }

    @Override
    public final void onMessageRemove(final Message message) {
        // Removes the message from the incoming adapter.
        MessagesOverviewFragment.access$2000(this.fragment, message, this.fragment.incomingAdapter);
    }
}
