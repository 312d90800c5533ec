/*
 * Calls refresh on every PostCardView the adapter has created. It is posted by the result
 * listeners and removed in destroy before holders is set to null.
 */
package com.dratanor.chatlist;

import java.util.Iterator;

final class RefreshAllRunnable implements Runnable {
    final PostListAdapter adapter;

    RefreshAllRunnable(PostListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        Iterator it = this.adapter.holders.iterator();

        while (it.hasNext()) {
            ((PostCardView) it.next()).refresh();
        }
    }
}
