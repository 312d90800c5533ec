// Stand-in for Google Play's in-app billing service (com.android.vending.billing.IInAppBillingService,
// billing API 3; outside code that no registry serves), with the members BillingHelperImpl calls.
// A plain stand-in, one per application: it lists no products and holds no purchase, and its buy
// flow ends cancelled by the user, unless a test's own call (setNextBuyPaid) lets the next buy end
// paid. A paid buy is then owned, and its data is signed with a key of the stand-in's own.
// There is no buy screen: the buy intent carries the answer that Play's buy screen returns.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IInAppBillingService {
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ERROR = 6;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;

    private static IInAppBillingService instance;
    /** Orders of every application the stand-in served, so that no two get the same order id. */
    private static int orders;

    private final Context context;
    private boolean nextBuyPaid;
    private int buys;
    private KeyPair key;
    private final ArrayList<String> ownedSkus = new ArrayList<String>();
    private final ArrayList<String> ownedData = new ArrayList<String>();
    private final ArrayList<String> ownedSignatures = new ArrayList<String>();

    private IInAppBillingService(Context context) {
        this.context = context;
    }

    /** Stands for binding Play's billing service: the one service of the application. */
    public static synchronized IInAppBillingService connect(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new IInAppBillingService(app);
        }
        return instance;
    }

    /** Lets the next buy flow end paid (true) or cancelled (false, the default). */
    public void setNextBuyPaid(boolean paid) {
        nextBuyPaid = paid;
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && ("inapp".equals(type) || "subs".equals(type))
                ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /** No catalog: no product has details. */
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        // Play lists details of the requested products; this stub always answers with an empty
        // list.
        result.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return result;
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                               String developerPayload) {
        Bundle result = new Bundle();
        if (ownedSkus.contains(sku)) {
            result.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
            return result;
        }
        Intent answer = new Intent();
        if (nextBuyPaid) {
            nextBuyPaid = false;
            try {
                JSONObject purchase = new JSONObject();
                purchase.put("orderId", "GPA.0000-" + nextOrder());
                purchase.put("packageName", packageName);
                purchase.put("productId", sku);
                purchase.put("purchaseTime", System.currentTimeMillis());
                purchase.put("purchaseState", 0);
                purchase.put("developerPayload", developerPayload);
                purchase.put("purchaseToken", UUID.randomUUID().toString());
                String data = purchase.toString();
                // Play signs purchase data with the app's license key; this stub uses a key of its
                // own, so verifying against the app's Play public key fails.
                String signature = sign(data);
                ownedSkus.add(sku);
                ownedData.add(data);
                ownedSignatures.add(signature);
                answer.putExtra("RESPONSE_CODE", RESULT_OK);
                answer.putExtra("INAPP_PURCHASE_DATA", data);
                answer.putExtra("INAPP_DATA_SIGNATURE", signature);
            } catch (JSONException | GeneralSecurityException e) {
                answer.putExtra("RESPONSE_CODE", RESULT_ERROR);
            }
        } else {
            answer.putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
        }
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, ++buys, answer,
                PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    private static synchronized int nextOrder() {
        return ++orders;
    }

    public Bundle getPurchases(int apiVersion, String packageName, String type,
                               String continuationToken) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(ownedSkus));
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(ownedData));
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST",
                new ArrayList<String>(ownedSignatures));
        return result;
    }

    private String sign(String data) throws GeneralSecurityException {
        if (key == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            key = generator.generateKeyPair();
        }
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key.getPrivate());
        signature.update(data.getBytes());
        return Base64.getEncoder().encodeToString(signature.sign());
    }
}
