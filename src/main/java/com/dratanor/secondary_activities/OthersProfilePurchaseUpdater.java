/*
 * Runnable that passes the profile activity's account item list to its billing controller, but
 * only on a logged-out to logged-in transition.
 */
package com.dratanor.secondary_activities;

import app.model.Account;

final class OthersProfilePurchaseUpdater implements Runnable {
    private final Account oldState;
    private final Account newState;

    final OthersProfilePurchaseListener outer;

    OthersProfilePurchaseUpdater(final OthersProfilePurchaseListener othersProfilePurchaseListener, final Account n, final Account account2) {
        outer = othersProfilePurchaseListener;
        oldState = n;
        newState = account2;
    }

    @Override
    public final void run() {
        // If oldState is logged in or newState is logged out, run does nothing; the list comes
        // from activity.account at run time, not from newState.
        if (!oldState.isLoggedIn() && newState.isLoggedIn()) {
            outer.activity.billingController.setPurchaseBizObject(outer.activity.account.getItemList());
        }
    }
}
