/*
 * Fires when no pairing arrives within the 30 s window set by startSearch or
 * setRouletteVisible(true). It resets the controller without teardown and shows the
 * all-users-taken toast. setRouletteVisible(false) and destroy cancel it.
 */
package com.dratanor.chatlist;

import android.widget.Toast;

import com.dratanor.StringRes;

final class PairTimeoutRunnable implements Runnable {

    final RouletteController controller;

    PairTimeoutRunnable(RouletteController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {

        controller.reset(false);
        // Uses the makeText overload that takes a string resource id.
        Toast.makeText(controller.activity, StringRes.love_nation_all_users_are_taken_message, 1).show();
    }
}
