/*
 * Retries PostCardView.updateView without animation after its views had zero width.
 */
package com.dratanor.chatlist;

final class SnapExpireTask implements Runnable {
    final PostCardView card;

    SnapExpireTask(PostCardView post) {
        card = post;
    }

    @Override
    public void run() {
        card.updateView(false);
    }
}
