/*
 * Chat menu actions for the roulette partner. Unfollowing, blocking, deleting and reporting each
 * show a confirmation dialog through showConfirmationDialog, whose listener does the work once
 * confirmed; following and onCopy act at once. Block, delete and report first check a condition
 * and do nothing when it fails.
 */
package com.dratanor;

import com.dratanor.chatlist.ChatMenuListener;

final class ChatRouletteMenuListener implements ChatMenuListener {
    final ChatRouletteFragment fragment;

    ChatRouletteMenuListener(ChatRouletteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onToggleFavorite() {
        // When isFollowed is true a confirm dialog asks first; otherwise toggleFollow runs
        // at once.
        if (this.fragment.partner.isFollowed()) {
            this.fragment.showConfirmationDialog(this.fragment.getString(StringRes.chat_fragment_remove_from_favorites_dialog_message, new Object[]{this.fragment.partner.getName()}), new ChatRouletteUnfavoriteConfirmListener(this));
        } else {
            this.fragment.partner.toggleFollow(new ChatRouletteFavoriteCallback(this));
        }
    }

    @Override
    public final void onBlock() {
        // An already blocked partner gets no dialog, so the menu action does nothing.
        if (!this.fragment.partner.isBlocked()) {
            this.fragment.resetEmoticonToggle();
            this.fragment.showConfirmationDialog(this.fragment.getString(StringRes.chat_fragment_block_dialog_message, new Object[]{this.fragment.partner.getName()}), new ChatRouletteBlockConfirmListener(this));
        }
    }

    @Override
    public final void onMute() {
        // With an empty chat there is nothing to delete and no dialog appears; the fragment's own
        // confirmListener handles the confirmation.
        if (this.fragment.chatAdapter.getCount() > 0) {
            this.fragment.resetEmoticonToggle();
            this.fragment.showConfirmationDialog(this.fragment.getString(StringRes.chat_fragment_delete_dialog_message, new Object[]{this.fragment.partner.getName()}), this.fragment.confirmListener);
        }
    }

    @Override
    public final void onReport() {
        // A partner already flagged is not offered for reporting again.
        if (!this.fragment.partner.isFlagged()) {
            this.fragment.resetEmoticonToggle();
            this.fragment.showConfirmationDialog(this.fragment.getString(StringRes.chat_fragment_report_dialog_message, new Object[]{this.fragment.partner.getName()}), new ChatRouletteReportConfirmListener(this));
        }
    }

    @Override
    public final void onCopy() {
        // Passes the partner to overlayListener as though the partner had been tapped.
        this.fragment.overlayListener.onUserClicked(this.fragment.partner);
    }
}
