package com.dratanor.billing;

import android.content.SharedPreferences;

/**
 * Notes an order as taken by the backend, so the helper stops reporting it.
 */
final class OrderDelivered implements BillingCompletion {
    private final SharedPreferences delivered;
    private final String orderId;

    OrderDelivered(SharedPreferences delivered, String orderId) {
        this.delivered = delivered;
        this.orderId = orderId;
    }

    @Override
    public final void finish() {
        // apply writes in the background; the mark survives restarts, so onStart skips this order.
        delivered.edit().putBoolean(orderId, true).apply();
    }
}
