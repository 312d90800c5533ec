package com.dratanor;

import android.content.DialogInterface;

import app.model.UserEntity;

final class ConversationRequestClickListener implements DialogInterface.OnClickListener {
    private final UserEntity conversation;
    final MessagesOverviewFragment fragment;

    ConversationRequestClickListener(final MessagesOverviewFragment messagesOverviewFragment, final UserEntity conv) {
        fragment = messagesOverviewFragment;
        this.conversation = conv;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Toggles the follow of the conversation's user. On success the callback refreshes both message lists.
        this.conversation.toggleFollow(new ConversationRefreshCallback(this));
    }
}
