/*
 * Holds the four arguments of a billing-completion callback so BillingActionRelay can post them to
 * the controller's handler. run passes them unchanged to
 * controller.billingActionListener.onBillingCompletion.
 */
package com.dratanor.control;

import com.dratanor.billing.BillingCompletion;
import com.dratanor.billing.BillingRequest;

final class PurchaseOutcomeRunnable implements Runnable {
    /**
     * The relay that created this runnable; only its controller is used.
     */
    final BillingActionRelay outer;
    private final boolean fulfill;
    private final boolean isNewSubscription;
    private final BillingRequest billingRequest;
    private final BillingCompletion billingCompletion;

    PurchaseOutcomeRunnable(BillingActionRelay outer, boolean fulfill, boolean isNewSubscription,
                            BillingRequest billingRequest, BillingCompletion billingCompletion) {
        this.outer = outer;
        this.fulfill = fulfill;
        this.isNewSubscription = isNewSubscription;
        this.billingRequest = billingRequest;
        this.billingCompletion = billingCompletion;
    }

    @Override
    public final void run() {
        // The listener is looked up when run executes on the handler thread, not when the runnable
        // is built.
        outer.controller.billingActionListener
                .onBillingCompletion(fulfill, isNewSubscription, billingRequest, billingCompletion);
    }
}
