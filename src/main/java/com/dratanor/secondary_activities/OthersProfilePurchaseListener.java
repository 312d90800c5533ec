/*
 * Posts each account change to the activity's handler as an OthersProfilePurchaseUpdater, so the
 * login check runs later rather than inside this callback.
 */
package com.dratanor.secondary_activities;

import app.model.Account;
import app.model.AccountListener;

final class OthersProfilePurchaseListener implements AccountListener {
    final OthersProfileActivity activity;

    OthersProfilePurchaseListener(final OthersProfileActivity othersProfileActivity) {
        activity = othersProfileActivity;
    }

    @Override
    public final void onAccountChanged(final Account n, final Account account2) {
        // The second account argument becomes the updater's oldState, and the first becomes its
        // newState.
        activity.handler.post(new OthersProfilePurchaseUpdater(this, account2, n));
    }
}
