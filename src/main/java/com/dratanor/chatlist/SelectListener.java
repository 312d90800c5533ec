/*
 * Opens a tapped timed post when the parent fragment is ready. A post already open is first closed
 * as HideSnapRunnable does, minus the holder redraw; the pending close is then rescheduled for the
 * new post's getPartnerId in milliseconds, which must be non-null, and the list is redrawn so
 * holders see the new currentPost.
 */
package com.dratanor.chatlist;

import app.model.ChatMessage;
import com.dratanor.view.PictureSelectListener;

final class SelectListener implements PictureSelectListener {

    final PostListAdapter2 owner;

    SelectListener(PostListAdapter2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onPictureSelected(Object o) {
        ChatMessage p = (ChatMessage)o;
        if(owner.parentFragment.isReady()) {
            if(owner.currentPost != null) {
                owner.hiddenIds.add(owner.currentPost.getSenderName());
                owner.currentPost.send(owner.statusListener);
            }
            owner.handler.removeCallbacks(owner.hideSnapRunnable);
            owner.handler.postDelayed(owner.hideSnapRunnable, p.getPartnerId().longValue());
            owner.currentPost = p;
            owner.notifyDataSetChanged();
        }
    }
}
