/*
 * Handles the chat menu's partner actions for one ChatFragment. Removing a favourite, blocking,
 * deleting the conversation and reporting each ask for confirmation through the fragment's dialog.
 * Adding a favourite and the copy action act at once.
 */
package com.dratanor;

import com.dratanor.chatlist.ChatMenuListener;

/**
 * Menu actions for the chat partner; each confirming action closes the emoticon panel first.
 */
final class ChatFragmentChatMenuListener implements ChatMenuListener {
    final ChatFragment fragment;

    ChatFragmentChatMenuListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onToggleFavorite() {
        // Only removal from favourites is confirmed; following needs no dialog, and toggleFollow
        // gets a null callback.
        if (this.fragment.currentChat.isFollowed()) {
            this.fragment.hideEmoticons();
            ChatFragment.showConfirmationDialog(this.fragment, this.fragment.getString(StringRes.chat_fragment_remove_from_favorites_dialog_message, this.fragment.currentChat.getName()), new ChatFragmentMenuConfirmListener(this, ChatFragmentMenuConfirmListener.UNFAVORITE));
        } else {
            this.fragment.currentChat.toggleFollow(null);
        }
    }

    @Override
    public final void onBlock() {
        // An already blocked partner gets no dialog, so the menu item does nothing then.
        if (!this.fragment.currentChat.isBlocked()) {
            this.fragment.hideEmoticons();
            ChatFragment.showConfirmationDialog(this.fragment, this.fragment.getString(StringRes.chat_fragment_block_dialog_message, this.fragment.currentChat.getName()), new ChatFragmentMenuConfirmListener(this, ChatFragmentMenuConfirmListener.BLOCK));
        }
    }

    @Override
    public final void onMute() {
        // With no messages in the adapter there is nothing to delete, so no dialog opens; the
        // confirm listener checks the count again when clicked.
        if (this.fragment.chatAdapter.getCount() > 0) {
            this.fragment.hideEmoticons();
            ChatFragment.showConfirmationDialog(this.fragment, this.fragment.getString(StringRes.chat_fragment_delete_dialog_message, this.fragment.currentChat.getName()), this.fragment.confirmClickListener);
        }
    }

    @Override
    public final void onReport() {
        // A partner already flagged is not reported again from here; the item then does nothing.
        if (!this.fragment.currentChat.isFlagged()) {
            this.fragment.hideEmoticons();
            ChatFragment.showConfirmationDialog(this.fragment, this.fragment.getString(StringRes.chat_fragment_report_dialog_message, this.fragment.currentChat.getName()), new ChatFragmentMenuConfirmListener(this, ChatFragmentMenuConfirmListener.REPORT));
        }
    }

    @Override
    public final void onCopy() {
        // Without an overlay listener the action is ignored.
        if (this.fragment.overlayListener != null) {
            this.fragment.overlayListener.onUserClicked(this.fragment.currentChat);
        }
    }
}
