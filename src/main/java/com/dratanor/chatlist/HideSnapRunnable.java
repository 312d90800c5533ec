/*
 * Closes the open timed post once its delay expires: its sender name goes into the adapter's
 * hidden list, the post is sent with the adapter's status listener and then cleared, and every
 * holder the adapter has created redraws.
 */
package com.dratanor.chatlist;

import java.util.Iterator;

final class HideSnapRunnable implements Runnable {

    final PostListAdapter2 owner;

    HideSnapRunnable(PostListAdapter2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        String tag = PostListAdapter2.TAG;
        StringBuilder sb = new StringBuilder().append("hideCurrentSnapchat.run() :: ");
        sb.append(owner.currentPost);
        if(owner.currentPost != null) {
            owner.hiddenIds.add(owner.currentPost.getSenderName());
            owner.currentPost.send(owner.statusListener);
            owner.currentPost = null;
        }
        Iterator it = owner.itemViews.iterator();
        while(it.hasNext()) {
            ((PostViewHolder3)it.next()).refresh();
        }
    }
}
