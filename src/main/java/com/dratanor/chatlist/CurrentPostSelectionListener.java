/*
 * Makes a tapped post the adapter's current post, sends the previously current one, and schedules
 * the adapter's expireTask after a delay taken from the new post.
 */
package com.dratanor.chatlist;

import app.model.ChatMessage;
import com.dratanor.view.PictureSelectListener;

final class CurrentPostSelectionListener implements PictureSelectListener {
    final PostListAdapter adapter;

    CurrentPostSelectionListener(PostListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPictureSelected(Object element) {
        ChatMessage selectedPost = (ChatMessage) element;
        // Does nothing unless the parent fragment reports ready.
        if (this.adapter.parentFragment.isReady()) {
            if (this.adapter.currentPost != null) {
                // The previous post's sender name is recorded as pending before the post is sent
                // with currentPostListener, so isPending reports it from then on.
                this.adapter.pendingIds.add(this.adapter.currentPost.getSenderName());
                this.adapter.currentPost.send(this.adapter.currentPostListener);
            }

            // Removing the task first keeps only one expireTask scheduled at a time. The delay in
            // milliseconds is the selected post's getPartnerId value.
            this.adapter.handler.removeCallbacks(this.adapter.expireTask);
            this.adapter.handler.postDelayed(this.adapter.expireTask, selectedPost.getPartnerId().longValue());
            this.adapter.currentPost = selectedPost;
            this.adapter.notifyDataSetChanged();
        }
    }
}
