/*
 * Dialog button handler that syncs a conversation's user and removes the fragment's selected row
 * from the list currently in view.
 */
package com.dratanor;

import android.content.DialogInterface;

import app.model.UserEntity;

final class ConversationDeleteClickListener implements DialogInterface.OnClickListener {
    private final UserEntity conversation;
    final MessagesOverviewFragment fragment;

    ConversationDeleteClickListener(final MessagesOverviewFragment messagesOverviewFragment, final UserEntity user) {
        fragment = messagesOverviewFragment;
        conversation = user;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Blocked users are left untouched. Otherwise the row is removed at once, without waiting
        // for syncWith to report back.
        if (!conversation.isBlocked()) {
            conversation.syncWith(fragment.refreshCallback, true);
            // The item listeners set showingIncoming and selectedItem just before the context menu
            // opens, so they name the list and the row it was shown for.
            if (fragment.showingIncoming) {
                fragment.incomingAdapter.remove(fragment.selectedItem);
            } else {
                fragment.outgoingAdapter.remove(fragment.selectedItem);
            }
        }
    }
}
