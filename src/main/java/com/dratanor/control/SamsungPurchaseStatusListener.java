/*
 * Status callback for payloads added with purchaseResultListener. It posts every result, whatever
 * the status, to the controller's handler as a PurchaseStatusRunnable and drops the object and id.
 */
package com.dratanor.control;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class SamsungPurchaseStatusListener implements ResultCallback {

    final SamsungBillingControler billingControl;

    SamsungPurchaseStatusListener(SamsungBillingControler billingControl) {
        this.billingControl = billingControl;
    }

    @Override
    public final void onResult(Object object, final MessageStatus status, final ApiException response, int id) {

        billingControl.handler.post(new PurchaseStatusRunnable(this, status, response));
    }
}
