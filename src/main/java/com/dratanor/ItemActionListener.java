package com.dratanor;

import app.model.GroupMessage;
import app.model.Message;

import com.dratanor.adapter.FavoriteItemListener;

/**
 * Handles actions on favorites items, each item being a group message whose first member is the
 * user acted on.
 */
final class ItemActionListener implements FavoriteItemListener {
    final RightMenuFragment fragment;

    ItemActionListener(RightMenuFragment rightMenuFragment) {
        this.fragment = rightMenuFragment;
    }

    @Override
    public final void onUnblockClicked(Message chatMessage) {
        // Needs a listener and an online session; the session is not null-checked here.
        if (this.fragment.blockStateListener != null && this.fragment.session.isOnline()) {
            GroupMessage groupMessage = (GroupMessage) chatMessage;
            this.fragment.blockStateListener.onMemberUnblocked(groupMessage.getMembers()[0]);
        }
    }

    @Override
    public final void onBlockClicked(Message chatMessage) {
        // Same rules as unblocking: a listener and an online session are both required.
        if (this.fragment.blockStateListener != null && this.fragment.session.isOnline()) {
            GroupMessage groupMessage = (GroupMessage) chatMessage;
            this.fragment.blockStateListener.onMemberBlocked(groupMessage.getMembers()[0]);
        }
    }

    @Override
    public final void onItemLongClicked(Message chatMessage) {
        // The item is stored before the menu opens so the menu's handlers know which item to act
        // on.
        this.fragment.selectedItem = chatMessage;
        this.fragment.favoritesList.showContextMenu();
    }

    @Override
    public final void onItemClicked(Message chatMessage) {
        GroupMessage groupMessage = (GroupMessage) chatMessage;
        // A member already in a chat is not opened again, and an offline session opens nothing.
        if (!groupMessage.getMembers()[0].isInChat()) {
            if (this.fragment.session.isOnline()) {
                this.fragment.openChat(chatMessage);
            }
        }
    }
}
