/*
 * Holds the result of one purchase attempt, success or failure, and converts it to and from a
 * JSONObject tagged "samsung". errorCode decides the case: zero means success with purchase, time
 * and payment ids, and anything else means failure with error and extra strings. fromJson reads
 * the common keys, picks the matching private constructor from errorCode, then applies the
 * optional skipVerification flag. equals and hashCode rest on purchaseId alone.
 */
package app.payment;

import app.model.Item;
import app.user.LrBackendLog;
import app.util.LiveUpdateHost;

import org.json.JSONException;
import org.json.JSONObject;

public final class SamsungPayment implements LiveUpdateHost, Item {
    private final String itemGroupId;
    private final String itemId;

    private final String purchaseId;

    private final String paymentId;

    private final String purchaseTime;

    /**
     * fromJson casts the int it reads to byte, so values outside -128..127 wrap; for example, 300
     * becomes 44.
     */
    private final byte developmentMode;

    private final String extraString;
    private final String errorString;
    private final long errorCode;

    /**
     * The only non-final field; fromJson sets it when the input has skipVerification true.
     */
    private boolean skipVerification;

    @Override
    public final Object getValue() {
        return this.toJson();
    }

    private SamsungPayment(String itemGroupId, String itemId, String purchaseId, String purchaseTime, String paymentId,
                           byte developmentMode) {
        // Success case
        this.itemGroupId = itemGroupId;
        this.itemId = itemId;
        this.purchaseId = purchaseId;
        this.purchaseTime = purchaseTime;
        this.paymentId = paymentId;
        this.errorCode = 0;
        this.errorString = null;
        this.extraString = null;
        this.developmentMode = developmentMode;
    }

    /**
     * Callers pass a non-zero errorCode, as fromJson does; with 0, toJson would treat the record
     * as a success and write the success keys instead of the error strings.
     */
    private SamsungPayment(String itemGroupId, String itemId, long errorCode, String errorString, String extraString,
                           byte developmentMode) {
        // Failure case
        this.itemGroupId = itemGroupId;
        this.itemId = itemId;
        this.purchaseId = null;
        this.purchaseTime = null;
        this.paymentId = null;
        this.errorCode = errorCode;
        this.errorString = errorString;
        this.extraString = extraString;
        this.developmentMode = developmentMode;
    }

    private JSONObject toJson() {
        try {
            JSONObject o = new JSONObject();
            o.put("type", "samsung");

            o.put("itemGroupID", itemGroupId);
            o.put("itemID", itemId);

            o.put("errorCode", errorCode);

            if (errorCode == 0) {
                o.put("purchaseID", purchaseId);
                o.put("purchaseTime", purchaseTime);
                o.put("paymentID", paymentId);
            } else {
                o.put("errorString", errorString);
                o.put("extraString", extraString);
            }

            o.put("developmentMode", developmentMode);

            // The key is written only when true, and fromJson's optBoolean reads its absence as
            // false, so the flag survives a round trip either way.
            if (skipVerification)
                o.put("skipVerification", true);

            return o;
        }
        catch (JSONException e) {
            return null;
        }
    }

    public static SamsungPayment fromJson(JSONObject o) {
        try {
            if (!"samsung".equals(o.getString("type")))
                return null;

            SamsungPayment result;

            String itemGroupId = o.getString("itemGroupID");
            String itemId = o.getString("itemID");

            long errorCode = o.getLong("errorCode");

            byte developmentMode = (byte) o.getInt("developmentMode");

            if (errorCode == 0) {
                // optString gives "" for missing fields in either case, so they are never null
                // after fromJson.
                String purchaseID = o.optString("purchaseID");
                String purchaseTime = o.optString("purchaseTime");
                String paymentID = o.optString("paymentID");

                result = new SamsungPayment(itemGroupId, itemId, purchaseID, purchaseTime, paymentID, developmentMode);
            } else {
                String errorString = o.optString("errorString");
                String extraString = o.optString("extraString");

                result = new SamsungPayment(itemGroupId, itemId, errorCode, errorString, extraString, developmentMode);
            }

            if (o.optBoolean("skipVerification"))
                result.skipVerification = true;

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
        // Only purchaseId is hashed, matching equals. Failure records all have a null purchaseId,
        // so each hashes to 31 and any two of them compare equal.
        result = prime * result + 
                 ((purchaseId == null) ? 0 : purchaseId.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // instanceof acts like an exact class check here because the class is final.
        if (!(obj instanceof SamsungPayment))
            return false;
        SamsungPayment other = (SamsungPayment) obj;
        if (purchaseId == null) {
            if (other.purchaseId != null)
                return false;
        } else if (!purchaseId.equals(other.purchaseId))
            return false;
        return true;
    }

    @Override
    public final String toString() {
        return "SamsungPayment purchaseID: " + purchaseId;
    }

}
