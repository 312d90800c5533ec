/*
 * Batch listener registered by RouletteController that moves batch events onto the controller's
 * handler. A pairing event stops the avatar cycle right away and posts a PairUpdateRunnable with
 * the first user. A batch change posts a RouletteReadyRunnable.
 */
package com.dratanor.chatlist;

import app.model.BatchListener;
import app.model.MessageBatch;
import app.model.UserEntity;

final class RouletteListener implements BatchListener {

    final RouletteController controller;

    RouletteListener(RouletteController controller) {
        this.controller = controller;
    }

    @Override
    public final void onBatchChanged(MessageBatch session) {
        controller.handler.post(new RouletteReadyRunnable(this, session));
    }

    @Override
    public final void onBatchPair(UserEntity myUser, UserEntity user2) {
        String tag = RouletteController.TAG;
        new StringBuilder("chatRouletteListener.roulettePairUpdate() :: ").append(myUser != null).append(" ").append(user2 != null).toString();
        // Removing the cycler before the post keeps a placeholder frame from overwriting the
        // paired user's image that PairUpdateRunnable sets.
        controller.handler.removeCallbacks(controller.avatarCycler);
        // Only myUser is passed on; PairUpdateRunnable and PairSelector treat it as the partner.
        controller.handler.post(new PairUpdateRunnable(this, myUser));
    }
}
