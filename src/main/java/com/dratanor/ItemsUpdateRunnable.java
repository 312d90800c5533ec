/*
 * Passes a stored list of items to the members adapter of the owner's fragment when run, so the
 * adapter is changed on the thread that runs it.
 */
package com.dratanor;

import java.util.ArrayList;

final class ItemsUpdateRunnable implements Runnable {
    final BlockedMembersCallback owner;
    private final ArrayList items;

    ItemsUpdateRunnable(BlockedMembersCallback owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void run() {
        owner.fragment.membersAdapter.addPosts(items);
    }
}
