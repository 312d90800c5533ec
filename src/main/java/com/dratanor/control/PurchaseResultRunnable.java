/*
 * Captures the five arguments of a billing-result callback for BillingActionRelay's handler post.
 * run forwards them in the same order to controller.billingActionListener.onBillingResult.
 */
package com.dratanor.control;

import com.dratanor.billing.BillingRequest;

final class PurchaseResultRunnable implements Runnable {
    final BillingActionRelay outer;
    private final boolean wasDownloaded;
    private final BillingRequest billingRequest;
    private final int responseCode;
    /**
     * Passed as the listener's fourth argument, which SamsungBillingActionListener names
     * productId.
     */
    private final String RequestId;
    private final String signatureBase64;

    PurchaseResultRunnable(BillingActionRelay outer, boolean wasDownloaded,
                           BillingRequest billingRequest,
                           int responseCode, String RequestId, String signatureBase64) {
        this.outer = outer;
        this.wasDownloaded = wasDownloaded;
        this.billingRequest = billingRequest;
        this.responseCode = responseCode;
        this.RequestId = RequestId;
        this.signatureBase64 = signatureBase64;
    }

    @Override
    public final void run() {
        outer.controller.billingActionListener.onBillingResult(wasDownloaded, billingRequest, responseCode,
                RequestId,
                signatureBase64);
    }
}
