package com.dratanor.billing;

import app.payment.GooglePlayPayment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A VIP subscription bought in Google Play, as the store's purchase data and signature give it.
 */
public final class VipBillingRequest extends BillingRequest {
    public final String orderId;
    public final String productId;
    /**
     * The store's price of the product; 0 when the store did not list it.
     */
    public final double price;

    private final String packageName;
    private final long purchaseTime;
    private final int purchaseState;
    private final String developerPayload;
    private final String purchaseToken;
    private final String signature;

    /**
     * orderId, productId, packageName, purchaseTime and purchaseToken are required; a missing one
     * throws JSONException and readPurchase drops the purchase.
     */
    VipBillingRequest(String purchaseData, String signature, double price) throws JSONException {
        JSONObject o = new JSONObject(purchaseData);
        orderId = o.getString("orderId");
        productId = o.getString("productId");
        packageName = o.getString("packageName");
        purchaseTime = o.getLong("purchaseTime");
        // purchaseState and developerPayload may be absent; they then take the opt defaults.
        purchaseState = o.optInt("purchaseState");
        developerPayload = o.optString("developerPayload");
        purchaseToken = o.getString("purchaseToken");
        this.signature = signature;
        this.price = price;
    }

    /**
     * The payment that the backend's sendPayment takes; recovery marks a purchase reported again
     * from the store's list of owned items.
     */
    public GooglePlayPayment createPayload(boolean recovery) {
        // signature may be null when the buy result carried none.
        return new GooglePlayPayment(productId, packageName, "subs", orderId, purchaseTime,
                purchaseState, developerPayload, purchaseToken, signature, true, recovery);
    }
}
