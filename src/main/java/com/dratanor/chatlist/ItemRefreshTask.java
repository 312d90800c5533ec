/*
 * Runnable that redraws one row holder, first its text and then its images, when posted.
 */
package com.dratanor.chatlist;

final class ItemRefreshTask implements Runnable {
    final NewsItemHolder holder;

    ItemRefreshTask(NewsItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.bindText();
        holder.loadImages();
    }
}
