/*
 * Advances a PostCardView snap countdown by one second per run, writing the new value to its
 * counter and reposting itself after 1000 ms until the value reaches zero, when the counter turns
 * invisible.
 */
package com.dratanor.chatlist;

import android.view.View;

final class SnapCountdownTask implements Runnable {
    final PostCardView card;

    SnapCountdownTask(PostCardView postCardView) {
        card = postCardView;
    }

    @Override
    public final void run() {
        card.snapSecondsLeft = card.snapSecondsLeft - 1;
        card.snapCounter.setText(String.valueOf(card.snapSecondsLeft));
        if (card.snapSecondsLeft != 0) {
            card.handler.postDelayed(card.countdownTask, 1000L);
        } else {
            card.snapCounter.setVisibility(View.INVISIBLE);
        }
    }
}
