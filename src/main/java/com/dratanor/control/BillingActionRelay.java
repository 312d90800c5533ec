/*
 * Moves billing callbacks onto the controller's handler thread. Each of the three callbacks checks
 * controller.externalBillingActionListener at call time. If one is set, the call goes straight to
 * it on the calling thread. Otherwise the arguments are captured in a runnable, any runnable still
 * queued in the same controller slot is removed, and the new one is posted to controller.handler,
 * which later calls controller.billingActionListener.
 */
package com.dratanor.control;

import com.dratanor.billing.BillingActionListener;
import com.dratanor.billing.BillingCompletion;
import com.dratanor.billing.BillingRequest;

final class BillingActionRelay implements BillingActionListener {
    final BillingControler controller;

    BillingActionRelay(BillingControler controller) {
        this.controller = controller;
    }

    /**
     * The external listener is read on every call, so a subclass can set it after the
     * BillingControler constructor has already handed this relay to the billing helper.
     */
    @Override
    public final void onBillingResult(boolean wasDownloaded, BillingRequest billingRequest,
                        int responseCode, String RequestId, String signatureBase64) {

        if (controller.externalBillingActionListener != null) {
            controller.externalBillingActionListener.onBillingResult(wasDownloaded, billingRequest,
                    responseCode, RequestId, signatureBase64);
            return;
        }

        // The queued runnable is removed first, so if several results arrive before the handler
        // runs, only the last one is delivered.
        if (controller.balOvapRunnable != null) {
            controller.handler.removeCallbacks(controller.balOvapRunnable);
        }

        controller.balOvapRunnable = new PurchaseResultRunnable(this, wasDownloaded,
                billingRequest,
                responseCode, RequestId, signatureBase64);

        controller.handler.post(controller.balOvapRunnable);

    }

    @Override
    public final void onBillingCompletion(boolean fulfill, boolean isNewSubscription,
                        BillingRequest billingRequest, BillingCompletion billingCompletion) {

        if (controller.externalBillingActionListener != null) {
            controller.externalBillingActionListener.onBillingCompletion(fulfill, isNewSubscription,
                    billingRequest,
                    billingCompletion);
            return;
        }

        if (controller.balOiacRunnable != null) {
            controller.handler.removeCallbacks(controller.balOiacRunnable);
        }

        controller.balOiacRunnable = new PurchaseOutcomeRunnable(this, fulfill,
                isNewSubscription,
                billingRequest, billingCompletion);

        controller.handler.post(controller.balOiacRunnable);
    }

    @Override
    public final void onVipLayoutFlag(boolean showVipLayout) {

        if (controller.externalBillingActionListener != null) {
            controller.externalBillingActionListener.onVipLayoutFlag(showVipLayout);
            return;
        }

        if (controller.balOiacRunnable != null) {
            controller.handler.removeCallbacks(controller.balOiacRunnable);
        }

        // balOiacRunnable holds this flag runnable or a completion runnable, whichever was posted
        // last, and onStop removes it through that reference.
        controller.balOiacRunnable = new PurchaseFlagRunnable(this, showVipLayout);

        controller.handler.post(controller.balOiacRunnable);
    }
}
