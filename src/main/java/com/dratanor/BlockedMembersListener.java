package com.dratanor;

import app.model.UserEntity;
import com.dratanor.chatlist.MemberUpdateListener;

/**
 * Keeps the blocked-members list item in step with membership changes on the fragment it serves.
 */
final class BlockedMembersListener implements MemberUpdateListener {
    final BlockedMembersFragment fragment;

    BlockedMembersListener(BlockedMembersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMemberAdded(UserEntity user) {
        // The adapter may not be created yet; updates that arrive before then are dropped.
        if (this.fragment.adapter != null) {
            this.fragment.adapter.updateItem(user);
        }
    }

    @Override
    public final void onMemberRemoved(UserEntity user) {
        // A removal also only refreshes the item; the adapter decides how the changed entry is
        // shown.
        if (this.fragment.adapter != null) {
            this.fragment.adapter.updateItem(user);
        }
    }

    @Override
    public final void applyTo(UserEntity user) {
        user.syncWith(this.fragment.blockedMembers, false);
    }
}
