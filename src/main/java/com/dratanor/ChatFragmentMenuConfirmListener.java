package com.dratanor;

import android.content.DialogInterface;

/**
 * Runs the confirmed partner action of the chat menu: remove from favourites, block (then leave
 * the chat) or report.
 */
final class ChatFragmentMenuConfirmListener implements DialogInterface.OnClickListener {
    static final int UNFAVORITE = 0;
    static final int BLOCK = 1;
    static final int REPORT = 2;

    final ChatFragmentChatMenuListener owner;
    private final int action;

    ChatFragmentMenuConfirmListener(ChatFragmentChatMenuListener owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Any action other than UNFAVORITE or BLOCK falls through to reporting.
        if (this.action == UNFAVORITE) {
            this.owner.fragment.currentChat.toggleFollow(null);
        } else if (this.action == BLOCK) {
            this.owner.fragment.currentChat.syncWith(null, true);
            // This leaves the chat right after starting the block, without waiting for its result.
            this.owner.fragment.getActivity().onBackPressed();
        } else {
            this.owner.fragment.currentChat.report(null);
        }
    }
}
