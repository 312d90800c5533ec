/*
 * Applies a pairing decision 3 s after PairUpdateRunnable stores it in nextUser. A non-null user
 * becomes the controller's partner and the roulette is hidden. A null user, when a partner exists,
 * clears that partner and re-enters the roulette.
 */
package com.dratanor.chatlist;

import app.model.UserEntity;

final class PairSelector implements Runnable {

    /**
     * Written by PairUpdateRunnable just before each delayed post.
     */
    UserEntity nextUser;
    final RouletteController controller;

    PairSelector(RouletteController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // If there is no current partner either, nothing happens, so repeated null pairings do not
        // re-enter the roulette.
        if (nextUser == null) {
            if (controller.otherUser != null) {
                controller.otherUser = null;
                controller.fragment.onPartnerChanged(null);
                controller.enterRoulette();
            }
        }

        // This code does not execute when the pairing is null
        else {
            controller.otherUser = nextUser;
            // Hiding the roulette also cancels the pending pairTimeout.
            controller.setRouletteVisible(false);
            controller.fragment.onPartnerChanged(controller.otherUser);
        }
    }
}
