/*
 * Debounced task from the adapter's getView that makes every created holder reload its images.
 */
package com.dratanor.chatlist;

final class RefreshRunnable4 implements Runnable {

    final PostListAdapter2 owner;

    RefreshRunnable4(PostListAdapter2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.onImageReady();
    }
}
