/*
 * Callback passed to the item list's clear call. A DELIVERED or DELIVERED_FROM_LOCAL status posts
 * a RefreshRunnable to the controller's handler; every other status is ignored.
 */
package com.dratanor.control;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class PurchaseStatusListener implements ResultCallback {
    final BillingControler controller;

    PurchaseStatusListener(BillingControler controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(Object object, MessageStatus status, ApiException exception,
                               int attachment_id) {
        if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
            controller.handler.post(new RefreshRunnable(this));
        }
    }
}
