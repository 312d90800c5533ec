/*
 * Holds a mutable record of one purchase in public fields and converts it to and from a JSONObject
 * tagged "amazon". The constructor is private, so fromJson is the only way to create one; it fills
 * the fields one by one and returns null on a wrong tag or any JSONException. toJson writes the
 * same keys back but leaves out zero dates, a zero price and null optional strings. equals and
 * hashCode cover the purchase data but not the recovery and appTester flags.
 */
package app.payment;

import app.model.Item;
import app.user.LrBackendLog;
import app.util.LiveUpdateHost;

import org.json.JSONException;
import org.json.JSONObject;

public final class AmazonPayment implements LiveUpdateHost, Item {
    public String requestStatus;
    public String requestId;
    public String sku;

    public String receiptId;
    /**
     * Zero means unset: toJson then omits the key, and fromJson's optLong restores 0 when the key
     * is missing.
     */
    public long purchaseDate;
    public String productType;
    /**
     * recovery and appTester are serialized but left out of equals and hashCode, so records that
     * differ only in these flags are equal.
     */
    public boolean recovery;

    public long cancelDate;

    public String userId;
    public String marketplace;
    public boolean cancelled;
    public String priceCurrency;
    /**
     * A value of 0.0 is treated as unset in the same way as the dates.
     */
    public double priceValue;

    public boolean appTester;

    @Override
    public final Object getValue() {
        return this.toJson();
    }

    /**
     * Private, so instances come only from fromJson, which sets every field.
     */
    private AmazonPayment() {
    }

    private JSONObject toJson() {
        try {
            JSONObject o = new JSONObject();
            o.put("type", "amazon");
            o.put("requestStatus", requestStatus);
            o.put("requestId", requestId);
            o.putOpt("sku", sku);
            o.put("userId", userId);
            o.put("marketplace", marketplace);
            // Flags are written under "is"-prefixed keys. fromJson reads these with getBoolean, so
            // the keys are required on input.
            o.put("isCancelled", cancelled);
            o.putOpt("receiptId", receiptId);
            // The ternary boxes the date only when it is non-zero. Passing null makes putOpt skip
            // the key, so a purchaseDate of 0 produces no purchaseDate entry.
            o.putOpt("purchaseDate", purchaseDate != 0 ? purchaseDate : null);
            o.putOpt("cancelDate", cancelDate != 0 ? cancelDate : null);
            o.putOpt("productType", productType);
            o.putOpt("priceCurrency", priceCurrency);
            o.putOpt("priceValue", priceValue != 0.0 ? priceValue : null);
            o.put("isRecovery", recovery);
            o.put("isAppTester", appTester);

            return o;
        }
        catch (JSONException e) {
            return null;
        }
    }

    public static AmazonPayment fromJson(JSONObject o) {
        try {
            AmazonPayment result = new AmazonPayment();

            if (!"amazon".equals(o.getString("type")))
                return null;

            // getString throws JSONException for a missing requestStatus, requestId, userId or
            // marketplace, which ends parsing in the catch below with null.
            result.requestStatus = o.getString("requestStatus");
            result.requestId = o.getString("requestId");
            // optString gives "" for a missing key, so the optional strings are never null after
            // parsing.
            result.sku = o.optString("sku");
            result.userId = o.getString("userId");
            result.marketplace = o.getString("marketplace");
            result.cancelled = o.getBoolean("isCancelled");
            result.receiptId = o.optString("receiptId");
            result.purchaseDate = o.optLong("purchaseDate");
            result.cancelDate = o.optLong("cancelDate");
            result.productType = o.optString("productType");
            result.priceCurrency = o.optString("priceCurrency");
            // The explicit 0.0 default matches toJson leaving the key out for a zero price.
            result.priceValue = o.optDouble("priceValue", 0.0);
            result.recovery = o.getBoolean("isRecovery");
            result.appTester = o.getBoolean("isAppTester");

            return result;
        } catch (JSONException e) {
            LrBackendLog.logError("SamsungPayment.deserialize", e);
            return null;
        }
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit date into an int by XORing its upper and lower 32 bits, the same way
        // Long.hashCode does. For example, 2^32 + 1 XOR 1 is 2^32, which casts to 0.
        result = prime * result + (int) (cancelDate ^ (cancelDate >>> 32));
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (cancelled ? 1231 : 1237);
        result = prime * result + ((marketplace == null) ? 0 : marketplace.hashCode());
        result = prime * result + ((priceCurrency == null) ? 0 : priceCurrency.hashCode());
        long temp;
        // Hashing the raw bits keeps hashCode in step with the bit comparison in equals. That
        // comparison treats NaN as equal to itself and 0.0 as different from -0.0.
        temp = Double.doubleToLongBits(priceValue);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((productType == null) ? 0 : productType.hashCode());
        result = prime * result + (int) (purchaseDate ^ (purchaseDate >>> 32));
        result = prime * result + ((receiptId == null) ? 0 : receiptId.hashCode());
        result = prime * result + ((requestId == null) ? 0 : requestId.hashCode());
        result = prime * result + ((requestStatus == null) ? 0 : requestStatus.hashCode());
        result = prime * result + ((sku == null) ? 0 : sku.hashCode());
        result = prime * result + ((userId == null) ? 0 : userId.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AmazonPayment other = (AmazonPayment) obj;
        if (cancelDate != other.cancelDate)
            return false;
        if (cancelled != other.cancelled)
            return false;
        if (marketplace == null) {
            if (other.marketplace != null)
                return false;
        } else if (!marketplace.equals(other.marketplace))
            return false;
        if (priceCurrency == null) {
            if (other.priceCurrency != null)
                return false;
        } else if (!priceCurrency.equals(other.priceCurrency))
            return false;
        if (Double.doubleToLongBits(priceValue) != Double.doubleToLongBits(other.priceValue))
            return false;
        if (productType == null) {
            if (other.productType != null)
                return false;
        } else if (!productType.equals(other.productType))
            return false;
        if (purchaseDate != other.purchaseDate)
            return false;
        if (receiptId == null) {
            if (other.receiptId != null)
                return false;
        } else if (!receiptId.equals(other.receiptId))
            return false;
        if (requestId == null) {
            if (other.requestId != null)
                return false;
        } else if (!requestId.equals(other.requestId))
            return false;
        if (requestStatus == null) {
            if (other.requestStatus != null)
                return false;
        } else if (!requestStatus.equals(other.requestStatus))
            return false;
        if (sku == null) {
            if (other.sku != null)
                return false;
        } else if (!sku.equals(other.sku))
            return false;
        if (userId == null) {
            if (other.userId != null)
                return false;
        } else if (!userId.equals(other.userId))
            return false;
        return true;
    }

    @Override
    public final String toString() {
        return "AmazonPayment [mRequestStatus=" + requestStatus + ", mRequestID=" + requestId
                + ", mSku=" + sku + ", mUserId=" + userId + ", mMarketplace=" + marketplace
                + ", mIsCancelled=" + cancelled + ", mReceiptId=" + receiptId + ", mPurchaseDate="
                + purchaseDate + ", mCancelDate=" + cancelDate + ", mProductType=" + productType
                + ", mPriceCurrency=" + priceCurrency + ", mPriceValue=" + priceValue + "]";
    }

}
