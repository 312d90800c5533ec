/*
 * Dialog button handler that reports a conversation's user and passes the owning fragment's
 * refreshCallback to receive the result.
 */
package com.dratanor;

import android.content.DialogInterface;

import app.model.UserEntity;

final class ConversationBlockClickListener implements DialogInterface.OnClickListener {
    private final UserEntity conversation;
    final MessagesOverviewFragment fragment;

    ConversationBlockClickListener(final MessagesOverviewFragment messagesOverviewFragment, final UserEntity user) {
        fragment = messagesOverviewFragment;
        conversation = user;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // A user who is already flagged is not reported again. The index of the clicked button is
        // ignored.
        if (!conversation.isFlagged()) {
            conversation.report(fragment.refreshCallback);
        }
    }
}
