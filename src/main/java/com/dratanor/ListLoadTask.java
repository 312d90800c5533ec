/*
 * When run, adds a loaded batch of posts to the front of the fragment's post list. A null list is
 * ignored and changes nothing.
 */
package com.dratanor;

import java.util.ArrayList;

final class ListLoadTask implements Runnable {

    final ListLoadListener owner;
    private final ArrayList list;

    ListLoadTask(ListLoadListener listener, ArrayList list) {
        this.owner = listener;
        this.list = list;
    }

    @Override
    public final void run() {
        if (list != null) {
            owner.owner.postListAdapter.prependPosts(list);
        }
    }
}
