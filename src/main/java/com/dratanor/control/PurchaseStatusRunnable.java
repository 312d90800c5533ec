/*
 * Applies the outcome of a submitted purchase payload on the Samsung controller's handler thread.
 * A delivered status finishes the pending billing completion, dismisses the progress dialog,
 * records the transaction in analytics, shows a success toast and requests a refresh. An ERROR
 * status dismisses the dialog and shows an alert whose text depends on the API error code.
 * SamsungBillingActionListener.onBillingCompletion stored the request, completion and flags read
 * here on the controller. Any other status does nothing.
 */
package com.dratanor.control;

import android.widget.Toast;

import app.model.ApiException;
import app.model.MessageStatus;
import app.net.ApiError;

import com.dratanor.test.R;
import com.dratanor.billing.VipBillingRequest;
import com.dratanor.prefs.AnalyticsTracker;

final class PurchaseStatusRunnable implements Runnable {
    final SamsungPurchaseStatusListener outer;
    private final MessageStatus status;
    /**
     * The exception from the status callback; it is used only when it is an ApiError.
     */
    private final ApiException response;

    PurchaseStatusRunnable(SamsungPurchaseStatusListener outer, MessageStatus status,
                           ApiException response) {
        this.outer = outer;
        this.status = status;
        this.response = response;
    }

    @Override
    public final void run() {
        if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {

            // finish runs only when onBillingCompletion marked the billing as pending.
            if (outer.billingControl.billingCompletion != null && outer.billingControl.isBillingPending) {
                outer.billingControl.billingCompletion.finish();
            }

            if (outer.billingControl.indeterminateProgressDialog != null &&
                    outer.billingControl.indeterminateProgressDialog.isShowing()) {
                outer.billingControl.indeterminateProgressDialog.dismiss();
            }

            // The cast requires a non-null stored request to be a VipBillingRequest; any other
            // type throws ClassCastException.
            if (outer.billingControl.billingRequest != null) {
                VipBillingRequest vipBillingRequest = (VipBillingRequest) outer.billingControl.billingRequest;
                AnalyticsTracker.sendTransaction(outer.billingControl.tracker,
                        vipBillingRequest.orderId, "GooglePlay", vipBillingRequest.price);

                AnalyticsTracker.sendTransactionItem(outer.billingControl.tracker,
                        vipBillingRequest.orderId,
                        "VipAccount",
                        vipBillingRequest.productId, vipBillingRequest.price);
            }

            Toast.makeText(outer.billingControl.activity,
                    R.string.google_play_billing_payment_success,
                    Toast.LENGTH_LONG).show();

            if (outer.billingControl.requestRefreshListener != null) {
                outer.billingControl.requestRefreshListener.onRefresh();
            }
        } else if (status == MessageStatus.ERROR) {

            if (outer.billingControl.indeterminateProgressDialog != null &&
                    outer.billingControl.indeterminateProgressDialog.isShowing()) {
                outer.billingControl.indeterminateProgressDialog.dismiss();
            }

            // Only an ApiError carries a code. A null response or another exception type goes to
            // the generic alert below and leaves the completion unfinished.
            if (response != null && response instanceof ApiError) {
                final ApiError error = (ApiError) response;
                final int errorCode = error.getCode();

                // the order id was already processed
                if (errorCode == 1810) {
                    // For a new subscription a duplicate order is not reported to the user; the
                    // screen is only refreshed. Otherwise the order-exists alert is shown.
                    if (outer.billingControl.isNewSubscription) {
                        if (outer.billingControl.requestRefreshListener != null) {
                            outer.billingControl.requestRefreshListener.onRefresh();
                        }

                    } else {

                        outer.billingControl.showAlerDialog(
                                R.string.samsung_billing_main_activity_vip_payment_error_dialog_title,
                                R.string.google_play_billing_payment_order_id_already_exits);
                    }
                } else {
                    outer.billingControl.showAlerDialog(
                            R.string.samsung_billing_main_activity_vip_payment_error_dialog_title,
                            R.string.google_play_billing_payment_other_error);
                }

                // In the ApiError branch the completion is finished after the alert, whatever the
                // code, if it is still pending.
                if (outer.billingControl.billingCompletion != null && outer.billingControl.isBillingPending) {
                    outer.billingControl.billingCompletion.finish();
                }
            } else {

                outer.billingControl.showAlerDialog(
                        R.string.samsung_billing_main_activity_vip_payment_error_dialog_title,
                        R.string.google_play_billing_payment_other_error);
            }
        }
    }
}
