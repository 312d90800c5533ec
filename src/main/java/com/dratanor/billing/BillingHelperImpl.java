/*
 * Wraps Google Play billing for subscriptions. onCreate connects, sets the available flag that
 * every later store call checks, and caches product details when subscriptions are supported.
 * onStart lists owned purchases and reports each one whose order id is not yet marked as
 * delivered, handing over an OrderDelivered that marks it. purchase opens the buy screen, and
 * onActivityResult turns the answer into a VipBillingRequest for the listener. Buttons and
 * products are paired by array index, and prices come from the cached details.
 */
package com.dratanor.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import app.user.AppFormats;

import com.android.vending.billing.IInAppBillingService;
import com.dratanor.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BillingHelper on Google Play's in-app billing (API 3). It sells VIP subscriptions, one product
 * per confirm button of the purchase panel. A purchase the user makes is reported through
 * onBillingResult; an owned purchase the backend has not yet taken is reported again on every
 * start through onBillingCompletion, until its completion is finished.
 */
public class BillingHelperImpl implements BillingHelper {
    private static final String TAG = BillingHelperImpl.class.getName();

    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_SUBS = "subs";
    private static final int RESPONSE_OK = 0;

    /** Request code of the store's buy screen; the activities use none near it. */
    static final int REQUEST_CODE_BUY = 10001;

    /**
     * Paired with PRODUCT_IDS by index: the confirm button at index i sells PRODUCT_IDS[i], so
     * both arrays must keep the same length and order.
     */
    private static final int[] BUTTON_IDS = {ViewIds.bvs_buttonConfirmVip,
            ViewIds.bvs_buttonConfirmVip2, ViewIds.bvs_buttonConfirmVip3};
    private static final String[] PRODUCT_IDS = {"vip_subscription_1", "vip_subscription_2",
            "vip_subscription_3"};

    private final Activity activity;
    private final BillingActionListener listener;
    /**
     * Order ids the backend has taken, each stored as true under its own order id, so they stay
     * marked across app runs.
     */
    private final SharedPreferences deliveredOrders;

    /**
     * Set in onCreate and cleared in onDestroy. Store calls check available first, so the service
     * is not used before onCreate or after onDestroy.
     */
    private IInAppBillingService service;
    private boolean available;
    // productId -> JSONObject of the store's product details
    private final HashMap productDetails = new HashMap();

    public BillingHelperImpl(Activity activity, AppFormats formats, BillingActionListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Mode 0 is Context.MODE_PRIVATE.
        deliveredOrders = activity.getSharedPreferences("billing_delivered_orders", 0);
    }

    @Override
    public void onCreate() {
        service = IInAppBillingService.connect(activity);
        // Billing counts as available only when the store answers OK for subscriptions at API 3.
        // Any other code leaves the helper inert: no details, no owned purchases, no buying.
        available = service.isBillingSupported(API_VERSION, activity.getPackageName(),
                ITEM_TYPE_SUBS) == RESPONSE_OK;
        if (available) {
            loadProductDetails();
        }
    }

    private void loadProductDetails() {
        ArrayList skus = new ArrayList(PRODUCT_IDS.length);
        for (String sku : PRODUCT_IDS) {
            skus.add(sku);
        }
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", skus);
        Bundle details = service.getSkuDetails(API_VERSION, activity.getPackageName(),
                ITEM_TYPE_SUBS, query);
        // On a non-OK answer the map stays empty, so buttons show no price and purchases carry
        // price 0.
        if (details.getInt("RESPONSE_CODE") != RESPONSE_OK) {
            return;
        }
        for (String detail : details.getStringArrayList("DETAILS_LIST")) {
            try {
                JSONObject o = new JSONObject(detail);
                // Keyed by productId so that requestButtonStates and readPurchase can look
                // products up by SKU. A detail that fails to parse is logged and skipped, and its
                // product has no price.
                productDetails.put(o.getString("productId"), o);
            } catch (JSONException e) {
                Log.e(TAG, "Unreadable product details " + detail, e);
            }
        }
    }

    /**
     * Reports the owned purchases that the backend has not taken yet.
     */
    @Override
    public void onStart() {
        if (!available) {
            return;
        }
        // A null continuation token reads only the first page of owned items.
        Bundle owned = service.getPurchases(API_VERSION, activity.getPackageName(),
                ITEM_TYPE_SUBS, null);
        if (owned.getInt("RESPONSE_CODE") != RESPONSE_OK) {
            return;
        }
        ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        // Parallel to data: entry i of this list is the signature of entry i of data.
        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        for (int i = 0; i < data.size(); i++) {
            VipBillingRequest request = readPurchase(data.get(i), signatures.get(i));
            // An order already marked true is skipped. Each owned purchase is therefore reported
            // on every start only until its completion's finish() has run.
            if (request != null && !deliveredOrders.getBoolean(request.orderId, false)) {
                listener.onBillingCompletion(true, true, request,
                        new OrderDelivered(deliveredOrders, request.orderId));
            }
        }
        // An owned subscription hides the offer once the account is refreshed.
        if (!data.isEmpty()) {
            listener.onVipLayoutFlag(false);
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // From here on isAvailable is false, and onStart, purchase and requestButtonStates do
        // nothing or report an error.
        service = null;
        available = false;
    }

    // Nothing to keep: a buy result carries all that it needs.
    @Override
    public void onSaveInstanceState() {
    }

    @Override
    public void onRestoreInstanceState() {
    }

    @Override
    public boolean isAvailable() {
        return available;
    }

    /**
     * A button whose product is owned is disabled; the others are enabled with the store's price.
     */
    @Override
    public void requestButtonStates(ButtonStatesListener statesListener) {
        // When billing is unavailable, owned stays null and falls into the error branch below.
        Bundle owned = available ? service.getPurchases(API_VERSION, activity.getPackageName(),
                ITEM_TYPE_SUBS, null) : null;
        if (owned == null || owned.getInt("RESPONSE_CODE") != RESPONSE_OK) {
            statesListener.onButtonStatesLoaded(BillingResult.ERROR, null);
            return;
        }
        // The owned product ids, checked against each entry of PRODUCT_IDS.
        ArrayList ownedSkus = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
        ArrayList states = new ArrayList(BUTTON_IDS.length);
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            JSONObject details = (JSONObject) productDetails.get(PRODUCT_IDS[i]);
            // For index 1, if ownedSkus holds vip_subscription_2, bvs_buttonConfirmVip2 is
            // disabled. Otherwise it is enabled and labelled with the store's formatted price, or
            // null (the view keeps its text) when no details were loaded.
            states.add(new ButtonState(BUTTON_IDS[i],
                    ownedSkus.contains(PRODUCT_IDS[i]) ? ButtonState.Visibility.DISABLED
                            : ButtonState.Visibility.ENABLED,
                    details != null ? details.optString("price", null) : null));
        }
        statesListener.onButtonStatesLoaded(BillingResult.SUCCESS, states);
    }

    /**
     * Opens the store's buy screen; its answer comes back through onActivityResult.
     */
    @Override
    public void purchase(int viewId) {
        String sku = null;
        // A view id not in BUTTON_IDS leaves sku null, and the method returns without doing
        // anything.
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            if (BUTTON_IDS[i] == viewId) {
                sku = PRODUCT_IDS[i];
            }
        }
        if (sku == null || !available) {
            return;
        }
        // An empty developer payload is sent with the buy request.
        Bundle buy = service.getBuyIntent(API_VERSION, activity.getPackageName(), sku,
                ITEM_TYPE_SUBS, "");
        if (buy.getInt("RESPONSE_CODE") != RESPONSE_OK) {
            Log.w(TAG, "The store refused to sell " + sku + ": " + buy.getInt("RESPONSE_CODE"));
            return;
        }
        PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
        try {
            // The buy screen answers through the activity's onActivityResult under
            // REQUEST_CODE_BUY, which has to be forwarded to this helper's onActivityResult.
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE_BUY,
                    new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "Cannot open the store's buy screen", e);
        }
    }

    /**
     * A paid purchase goes to the listener; a cancelled or failed one is dropped.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code is not this helper's; false tells the caller to keep handling it.
        if (requestCode != REQUEST_CODE_BUY) {
            return false;
        }
        // A missing RESPONSE_CODE extra counts as OK, since RESPONSE_OK is the default passed.
        if (resultCode == Activity.RESULT_OK && data != null
                && data.getIntExtra("RESPONSE_CODE", RESPONSE_OK) == RESPONSE_OK) {
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            VipBillingRequest request = readPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"),
                    signature);
            if (request != null) {
                // The product id goes into the RequestId argument.
                listener.onBillingResult(true, request, RESPONSE_OK, request.productId, signature);
            }
        }
        // Returns true even for a cancelled or failed buy, because the request code was ours.
        return true;
    }

    private VipBillingRequest readPurchase(String purchaseData, String signature) {
        if (purchaseData == null) {
            return null;
        }
        try {
            JSONObject details = (JSONObject) productDetails
                    .get(new JSONObject(purchaseData).getString("productId"));
            // Converts micros to currency units: 4990000 micros gives 4.99. A product missing from
            // the cached details gets 0.
            double price = details != null ? details.optLong("price_amount_micros") / 1e6 : 0;
            // The constructor throws JSONException when a required field such as orderId or
            // purchaseToken is missing, which also ends in null.
            return new VipBillingRequest(purchaseData, signature, price);
        } catch (JSONException e) {
            Log.e(TAG, "Unreadable purchase " + purchaseData, e);
            return null;
        }
    }
}
