/*
 * Handles billing callbacks for SamsungBillingControler, which installs it as the external
 * listener, so BillingActionRelay calls it directly on the caller's thread. Results and
 * completions for VIP requests become payloads added to the controller's item list. Other request
 * types are ignored, although onBillingCompletion stores them first. A payload added with
 * purchaseResultListener reports its status through SamsungPurchaseStatusListener and
 * PurchaseStatusRunnable, which read the state stored here. Both payload paths need
 * setPurchaseBizObject to have set a non-null list.
 */
package com.dratanor.control;

import app.payment.GooglePlayPayment;

import com.dratanor.billing.BillingActionListener;
import com.dratanor.billing.BillingCompletion;
import com.dratanor.billing.BillingRequest;
import com.dratanor.billing.VipBillingRequest;
import com.dratanor.prefs.AnalyticsTracker;

final class SamsungBillingActionListener implements BillingActionListener {

    final SamsungBillingControler billingControl;

    SamsungBillingActionListener(SamsungBillingControler billingControl) {
        this.billingControl = billingControl;
    }

    /**
     * The fourth argument arrives as RequestId from BillingActionRelay and is not used here, nor
     * are responseCode and signatureBase64.
     */
    @Override
    public final void onBillingResult(boolean downloadVipSite, final BillingRequest billingRequest,
                        int responseCode, String productId,
                        String signatureBase64) {

        if (billingRequest instanceof VipBillingRequest) {
            final VipBillingRequest vipBillingRequest = (VipBillingRequest) billingRequest;

            final GooglePlayPayment vipBillingPayLoad = vipBillingRequest.createPayload(false);

            // Only this branch registers purchaseResultListener, so only it gets a status
            // callback; the else branch adds the payload with no callback.
            if (downloadVipSite) {

                if (billingControl.indeterminateProgressDialog != null
                        && billingControl.indeterminateProgressDialog.isShowing()) {
                    billingControl.indeterminateProgressDialog.dismiss();
                }

                billingControl.indeterminateProgressDialog.show();

                billingControl.pbo.addItem(vipBillingPayLoad, billingControl.purchaseResultListener);

                AnalyticsTracker.sendTransaction(billingControl.tracker,
                        vipBillingRequest.orderId, "GooglePlay", vipBillingRequest.price);

                AnalyticsTracker.sendTransactionItem(billingControl.tracker,
                        vipBillingRequest.orderId,
                        "VipAccount",
                        vipBillingRequest.productId, vipBillingRequest.price);
            } else {
                billingControl.pbo.addItem(vipBillingPayLoad, null);
            }
        }
    }

    /**
     * The flag value is not used; any flag event only triggers a refresh, and only when a listener
     * is set.
     */
    @Override
    public final void onVipLayoutFlag(boolean isVip) {

        if (billingControl.requestRefreshListener != null) {
            billingControl.requestRefreshListener.onRefresh();
        }
    }

    @Override
    public final void onBillingCompletion(boolean downloadVipSite, boolean addToDB,
                        BillingRequest billingRequest, BillingCompletion billingCompletion) {

        // These four fields are written before the type check, and PurchaseStatusRunnable reads
        // them when the payload's status arrives.
        billingControl.isBillingPending = downloadVipSite;
        billingControl.isNewSubscription = addToDB;

        billingControl.billingRequest = billingRequest;
        billingControl.billingCompletion = billingCompletion;

        if (billingRequest instanceof VipBillingRequest) {
            final VipBillingRequest vipBillingRequest = (VipBillingRequest) billingRequest;

            // The dialog is closed only when no status is awaited. When one is awaited, the dialog
            // is shown and stays up until PurchaseStatusRunnable dismisses it.
            if (billingControl.indeterminateProgressDialog != null && !downloadVipSite
                    && billingControl.indeterminateProgressDialog.isShowing()) {
                billingControl.indeterminateProgressDialog.dismiss();
            }

            if (downloadVipSite) {

                billingControl.indeterminateProgressDialog.show();

                billingControl.pbo.addItem(vipBillingRequest.createPayload(addToDB),
                        billingControl.purchaseResultListener);
            } else {
                billingControl.pbo.addItem(vipBillingRequest.createPayload(addToDB), null);
            }
        }
    }
}
