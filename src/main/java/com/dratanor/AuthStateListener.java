/*
 * Relays account changes to the main activity's handler as an AuthStateTask, so the UI work runs
 * there instead of on the notifying thread.
 */
package com.dratanor;

import app.model.Account;
import app.model.AccountListener;

final class AuthStateListener implements AccountListener {

    final MainActivity activity;

    AuthStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAccountChanged(Account oldAccount, Account newAccount) {
        // The task's constructor takes the new account before the old one, which is the reverse of
        // this callback's order.
        activity.handler.post(new AuthStateTask(this, newAccount, oldAccount));
    }
}
