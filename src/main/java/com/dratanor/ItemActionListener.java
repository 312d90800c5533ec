package com.dratanor;

import app.model.GroupMessage;
import app.model.Message;

/**
 * Handles actions on favorites items, each item being a group message whose first member is the
 * user acted on.
 */
final class ItemActionListener implements com.dratanor.chatlist.ItemActionListener {
    final RightMenuFragment fragment;

    ItemActionListener(RightMenuFragment rightMenuFragment) {
        this.fragment = rightMenuFragment;
    }

    @Override
    public final void onAvatarClicked(Message chatMessage) {
        // Needs a callback and a logged-in account.
        if (this.fragment.menuCallback != null && this.fragment.cubo.isLoggedIn()) {
            GroupMessage groupMessage = (GroupMessage) chatMessage;
            this.fragment.menuCallback.onMemberUnblocked(groupMessage.getMembers()[0]);
        }
    }

    @Override
    public final void onChatClicked(Message chatMessage) {
        // Same rules as the avatar: a callback and a logged-in account are both required.
        if (this.fragment.menuCallback != null && this.fragment.cubo.isLoggedIn()) {
            GroupMessage groupMessage = (GroupMessage) chatMessage;
            this.fragment.menuCallback.onMemberBlocked(groupMessage.getMembers()[0]);
        }
    }

    @Override
    public final void onMoreClicked(Message chatMessage) {
        // The item is stored before the menu opens so the menu's handlers know which item to act
        // on.
        this.fragment.selectedFavorite = chatMessage;
        this.fragment.favoritesListView.showContextMenu();
    }

    @Override
    public final void onDeleteClicked(Message chatMessage) {
        GroupMessage groupMessage = (GroupMessage) chatMessage;
        // Asks to remove the favorite unless a change is still pending; a logged-out account gets
        // nothing.
        if (!groupMessage.getMembers()[0].isFollowPending()) {
            if (this.fragment.cubo.isLoggedIn()) {
                RightMenuFragment.access$1400(this.fragment, chatMessage);
            }
        }
    }
}
