/*
 * Applies a pairing pushed by the batch, on the handler thread. It ends search mode, shows
 * crilText when a user was found, and shows the user's name and image, or a blank name and the
 * placeholder for null. It then hands the user to PairSelector with a fresh 3 s delay.
 */
package com.dratanor.chatlist;

import android.view.View;

import app.model.UserEntity;

final class PairUpdateRunnable implements Runnable {

    private final UserEntity user;
    final RouletteListener listener;

    PairUpdateRunnable(RouletteListener listener, UserEntity user) {
        this.listener = listener;
        this.user = user;
    }

    @Override
    public final void run() {
        listener.controller.searching = false;
        listener.controller.sfbmText.setVisibility(View.GONE);
        // For a null user, crilText keeps whatever visibility it already had.
        if (user != null) {
            listener.controller.crilText.setVisibility(View.VISIBLE);
        }
        listener.controller.updateOtherUserName(user);
        listener.controller.updateOtherUserImage(user);

        listener.controller.pairSelector.nextUser = user;
        // Removing first means only the latest pairing in a 3 s window is applied; for example,
        // updates at 0 s and 1 s produce a single PairSelector run at 4 s that uses the second
        // user.
        listener.controller.handler.removeCallbacks(listener.controller.pairSelector);
        listener.controller.handler.postDelayed(listener.controller.pairSelector, 3000);
    }
}
