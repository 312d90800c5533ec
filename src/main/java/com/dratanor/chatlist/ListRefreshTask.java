/*
 * Does nothing once the adapter is destroyed. Otherwise it sends any pending item once with the
 * message callback, records that item's sender name in seenIds, and then refreshes every view
 * holder.
 */
package com.dratanor.chatlist;

import java.util.ArrayList;

final class ListRefreshTask implements Runnable {
    final ChatListAdapter list;

    ListRefreshTask(ChatListAdapter list) {
        this.list = list;
    }

    @Override
    public final void run() {
        if (!this.list.destroyed) {
            if (this.list.pendingUser != null) {
                this.list.seenIds.add(this.list.pendingUser.getSenderName());
                this.list.pendingUser.send(this.list.messageCallback);
                // Cleared so that the next run doesn't send the same item again.
                this.list.pendingUser = null;
            }

            for (ChatItemView view : (ArrayList<ChatItemView>) this.list.viewHolders) {
                view.refresh();
            }

        }
    }
}
