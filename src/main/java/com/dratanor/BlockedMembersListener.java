package com.dratanor;

import app.model.UserEntity;
import com.dratanor.chatlist.UserActionListener;

/**
 * Handles the row actions of the blocked-members list: a tap refreshes the list, unblock sends the
 * request whose result takes the member off the list.
 */
final class BlockedMembersListener implements UserActionListener {
    final BlockedMembersFragment fragment;

    BlockedMembersListener(BlockedMembersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAvatarClick(UserEntity user) {
        // The adapter may not be created yet; taps before then do nothing.
        if (this.fragment.membersAdapter != null) {
            this.fragment.membersAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onViewProfileClick(UserEntity user) {
        // Same as an avatar tap.
        if (this.fragment.membersAdapter != null) {
            this.fragment.membersAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onUnblockClick(UserEntity user) {
        user.syncWith(this.fragment.loadCallback, false);
    }
}
