/*
 * Records the outcome of one purchase attempt and converts it to and from a JSONObject tagged
 * "googlePlay". A success carries order, token and signature data; a failure carries a response
 * code and message. The success flag selects which group toJson writes and fromJson reads back,
 * and fromJson picks the matching constructor from it. equals and hashCode compare only a few key
 * fields chosen by that flag rather than every field.
 */
package app.payment;

import app.model.Item;
import app.user.LrBackendLog;
import app.util.LiveUpdateHost;

import org.json.JSONException;
import org.json.JSONObject;

public final class GooglePlayPayment implements LiveUpdateHost, Item {
    public boolean success;
    public long purchaseTime;
    public String sku;
    // Success case
    public String itemType;
    public String orderId;
    public String packageName;
    public int purchaseState;
    public String developerPayload;
    public String token;
    public String signature;
    public boolean recovery;
    // Failure case
    public String resultMessage;
    public int resultResponse;

    @Override
    public final Object getValue() {
        return toJson();
    }

    /**
     * Success constructor; resultMessage stays null and resultResponse stays 0.
     */
    public GooglePlayPayment(String sku, String packageName, String itemType, String orderId, long purchaseTime, int purchaseState, String developerPayload, String token, String signature, boolean success, boolean recovery) {
        this.itemType = itemType;
        this.orderId = orderId;
        this.packageName = packageName;
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.developerPayload = developerPayload;
        this.token = token;
        this.signature = signature;
        this.success = success;
        this.recovery = recovery;
    }

    /**
     * Failure constructor; every success-case field stays null, 0 or false, including recovery.
     */
    public GooglePlayPayment(String sku, int response, String message, boolean success, long purchaseTime) {
        this.success = success;
        this.resultResponse = response;
        this.resultMessage = message;
        this.sku = sku;
        this.purchaseTime = purchaseTime;
    }

    private JSONObject toJson() {
        try {
            JSONObject o = new JSONObject();

            o.put("type", "googlePlay");
            o.put("sku", sku);
            o.put("purchaseTime", purchaseTime);
            o.put("success", success);

            if (success) {
                // Key spellings such as "itemtype" and "orderID" differ from the field names and
                // must stay identical to the ones fromJson reads.
                o.put("itemtype", itemType);
                o.put("orderID", orderId);
                o.put("packageName", packageName);
                o.put("purchaseState", purchaseState);
                o.put("developerPayload", developerPayload);
                o.put("token", token);
                o.put("signature", signature);
                o.put("isRecovery", recovery);
            } else {
                o.put("resultMessage", resultMessage);
                o.put("resultResponse", resultResponse);
            }

            return o;
        }
        catch (JSONException e) {
            return null;
        }
    }

    public static GooglePlayPayment fromJson(JSONObject o) {
        try {
            if (!"googlePlay".equals(o.getString("type")))
                return null;

            // sku, purchaseTime and success are required in both cases; a missing one throws and
            // leads to the logged null result.
            String sku = o.getString("sku");
            long purchaseTime = o.getLong("purchaseTime");
            boolean success = o.getBoolean("success");

            if (success) {
                String itemType = o.optString("itemtype");
                String orderId = o.getString("orderID");
                String packageName = o.getString("packageName");
                // optInt gives 0 for a missing purchaseState, and optString gives "" for a missing
                // itemtype or developerPayload.
                int purchaseState = o.optInt("purchaseState");
                String developerPayload = o.optString("developerPayload");
                String token = o.getString("token");
                String signature = o.getString("signature");
                boolean recovery = o.getBoolean("isRecovery");

                return new GooglePlayPayment(sku, packageName, itemType, orderId, purchaseTime, purchaseState, developerPayload, token, signature, success, recovery);
            } else {
                String resultMessage = o.optString("resultMessage");
                int resultResponse = o.getInt("resultResponse");

                return new GooglePlayPayment(sku, resultResponse, resultMessage, success, purchaseTime);
            }
        } catch (JSONException e) {
            LrBackendLog.logError("SamsungPayment.deserialize", e);
            return null;
        }
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // On success, hashes token and orderId, the same pair that equals compares. On failure, it
        // uses purchaseTime (cut to int by the cast) and resultResponse: purchaseTime 5 and
        // resultResponse 3 give 31 * (31 + 5) + 3 = 1119. A successful record needs a non-null
        // token and orderId.
        result = prime * result + (int) (success ? (token.hashCode()) : (purchaseTime));
        result = prime * result + (success ? (orderId.hashCode()) : (resultResponse));
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null) {
            return false;
        }
        // instanceof acts like an exact class check here because the class is final.
        if (!(o instanceof GooglePlayPayment))
            return false;

        GooglePlayPayment other = (GooglePlayPayment) o;

        // Records of different cases are never equal. Successes match on token and orderId;
        // failures match on purchaseTime and purchaseState.
        if (this.success) {
            if (other.success == true && this.token.equals(other.token) && this.orderId.equals(other.orderId)) {
                return true;
            }
        } else {
            if (other.success != true && this.purchaseTime == other.purchaseTime && this.purchaseState == other.purchaseState) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final String toString() {
        return "GooglePlayPayment purchaseID: " + success + ", " + sku + ", " + token + ", " +
               resultMessage;
    }

}
