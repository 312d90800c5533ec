/*
 * Runnable that gives the account's item list to the livestream screen's billing controller, but
 * only when the account goes from logged out to logged in.
 */
package com.dratanor.secondary_activities;

import app.model.Account;

final class LivestreamPurchaseUpdater implements Runnable {
    private final Account oldState;
    private final Account newState;

    final LivestreamPurchaseListener outer;

    LivestreamPurchaseUpdater(final LivestreamPurchaseListener livestreamPurchaseListener, final Account account, final Account account2) {
        outer = livestreamPurchaseListener;
        oldState = account;
        newState = account2;
    }

    @Override
    public final void run() {
        // Any other transition, such as staying logged in, does nothing; the item list is read
        // from the activity's account at run time, not from newState.
        if (!oldState.isLoggedIn() && newState.isLoggedIn()) {
            outer.activity.billingController.setPurchaseBizObject(outer.activity.account.getItemList());
        }
    }
}
