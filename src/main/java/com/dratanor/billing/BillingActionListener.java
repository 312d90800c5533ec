package com.dratanor.billing;

/**
 * Receives what the store reports, for the controler to pass on to the backend.
 */
public interface BillingActionListener {

    /**
     * A purchase the user has just made. wasDownloaded: the user waits for the outcome.
     */
    void onBillingResult(boolean wasDownloaded, BillingRequest billingRequest, int responseCode,
                         String RequestId, String signatureBase64);

    /**
     * A purchase the store already holds that the backend has not confirmed yet. The helper keeps
     * reporting it until billingCompletion.finish() is called.
     */
    void onBillingCompletion(boolean fulfill, boolean isNewSubscription,
                             BillingRequest billingRequest, BillingCompletion billingCompletion);

    /**
     * false asks to hide the VIP offer; BillingHelperImpl sends it when the store lists any owned
     * subscription.
     */
    void onVipLayoutFlag(boolean showVipLayout);
}
