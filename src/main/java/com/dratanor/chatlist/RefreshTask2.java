/*
 * Runs PostCardView.refresh when posted to the card's handler from another thread.
 */
package com.dratanor.chatlist;

final class RefreshTask2 implements Runnable {
    final PostCardView card;

    RefreshTask2(PostCardView post) {
        card = post;
    }

    @Override
    public final void run() {
        card.refresh();
    }
}
