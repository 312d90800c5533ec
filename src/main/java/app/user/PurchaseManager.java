/*
 * Sends purchases to the server and keeps the ones PaymentCallback decides to store in a list
 * persisted to SharedPreferences as a JSON array under purchase_payments. The constructor reloads
 * that list. addItem sends a sendPayment request, and PaymentCallback turns its outcome into
 * storePayment or deletePayment calls, each of which rewrites the preference. An instance is bound
 * to the user id seen at construction, and the methods that change the list synchronize on the
 * manager.
 */
package app.user;

import app.model.Item;
import app.model.ItemList;
import app.model.MessageStatus;
import app.model.ResultCallback;
import app.payment.AmaPayment;
import app.payment.AmazonPayment;
import app.payment.GooglePlayPayment;
import app.payment.O2Subscription;
import app.payment.SamsungPayment;
import app.util.LiveUpdateHost;

import android.content.SharedPreferences;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseManager implements LiveUpdateHost, ItemList {

    private final AppFormats client;
    
    private final CurrentUser user;
    
    private ArrayList purchases;
    
    private final SharedPreferences prefs;
    
    ResultCallback listener;
    
    private final long userId;

    /**
     * Requires a logged-in user and captures its userId. addItem later compares this value with
     * the live CurrentUser and refuses to send if the user has changed.
     */
    public PurchaseManager(AppFormats client, SharedPreferences prefs, CurrentUser user) {
        super();
        if (!user.loggedIn)
            throw new IllegalArgumentException("The user must be logged in.");
        this.user = user;
        userId = user.userId;
        this.client = client;
        this.prefs = prefs;
        restorePayments();
    }

    /* (non-Javadoc)
     * @see app.model.ItemList#addItem(app.model.Item, app.model.ResultCallback)
     */
    @Override
    public final synchronized int addItem(Item purchase, ResultCallback l) {
        if (user.userId != userId)
            throw new IllegalArgumentException(
                    "The purchase no longer have the same user as when it was created.");
        // O2Subscription purchases are reported as DELIVERED with sequence number 0 straight away
        // and are never sent or stored. All other items send their getValue() JSON under
        // sendPayment.
        if (purchase instanceof O2Subscription) {
            if (l != null)
                l.onResult(purchase, MessageStatus.DELIVERED, null, 0);
            return 0;
        } else {
            JSONObject req = new JSONObject();
            try {
                req.put("sendPayment", purchase.getValue());
            } catch (JSONException e) {
                // A JSONException while building the request is only printed, and the request is
                // still sent.
                e.printStackTrace();
            }
            PaymentRequestHandler callback = new PaymentRequestHandler(this, purchase);
            PaymentCallback listener = new PaymentCallback(this, purchase, l);
            return client.sendRequest(req, listener, callback);
        }
    }

    /* (non-Javadoc)
     * @see app.model.ItemList#clear(app.model.ResultCallback)
     */
    @Override
    public final void clear(ResultCallback l) {
        // Only replaces the listener that PaymentCallback notifies after DELIVERED or after an
        // ApiError that removes the purchase. Stored purchases are left untouched, and null stops
        // those notifications.
        listener = l;
    }

    /* (non-Javadoc)
     * @see app.model.ItemList#getItems()
     */
    @Override
    public final synchronized Item[] getItems() {
        // Returns null, not an empty array, when nothing is stored.
        if (purchases == null || purchases.size() == 0)
            return null;
        return (Item[]) purchases.toArray(new Item[purchases.size()]);
    }
    
    final synchronized void storePayment(Item p) {
        String s = "PurchaseBizObject.storePayment " + p;
        LrBackendLog.checkDebugOne();
        if (purchases == null)
            purchases = new ArrayList(1);
        // contains relies on Item.equals, so storing an equal purchase twice keeps a single entry.
        if (! purchases.contains(p))
            purchases.add(p);
        savePayments();
    }
    
    final synchronized void deletePayment(Item p) {
        String s = "PurchaseBizObject.deletePayment " + p;
        LrBackendLog.checkDebugOne();
        if (purchases != null) {
            purchases.remove(p);
            // An emptied list goes back to null, the same state as never having stored anything.
            if (purchases.size() == 0)
                purchases = null;
        }
        savePayments();
    }

    private synchronized void savePayments() {
        // The preference is written when there is something to store or an old value to remove. An
        // empty list with no saved key causes no write.
        boolean update = purchases != null && purchases.size() > 0;
        if (! update) {
            update = prefs.getString("purchase_payments", null) != null;
        }
        if (update) {
            LrBackendLog.checkDebugOne();
            synchronized (prefs) {
	            SharedPreferences.Editor edit = prefs.edit();
	            if (purchases != null && purchases.size() > 0) {
	                JSONArray arr = new JSONArray();
	                Item p;
	                for (Iterator i = purchases.iterator(); i.hasNext();) {
	                    p = (Item) i.next();
	                    String s2 = "PurchaseBizObject.savingPayment " + p;
	                    LrBackendLog.checkDebugOne();
	                    arr.put(p.getValue());
	                }
	                edit.putString("purchase_payments", arr.toString());
	            } else {
	                LrBackendLog.checkDebugOne();
	                edit.remove("purchase_payments");
	            }
	            // apply, available from API level 9, writes asynchronously; older systems fall
	            // back to commit, which writes synchronously.
	            if (Build.VERSION.SDK_INT >= 9)
	                edit.apply();
	            else
	                edit.commit();
            }
        }
    }
    
    /**
     * Called from the constructor before anything else. Entries are rebuilt by their type field
     * (samsung, ama, googlePlay or amazon). Any other type is skipped, and entries equal to one
     * already loaded are dropped.
     */
    private void restorePayments() {
        String val = prefs.getString("purchase_payments", null);
        try {
            if (val != null) {
                JSONArray arr = new JSONArray(val);
                if (purchases == null)
                    purchases = new ArrayList(arr.length());
                JSONObject obj;
                String type;
                Item p;
                for (int a = 0; a < arr.length(); a++) {
                    obj = arr.getJSONObject(a);
                    type = obj.getString("type");
                    p = null;
                    if ("samsung".equals(type)) {
                        p = SamsungPayment.fromJson(obj);
                    } else if ("ama".equals(type)) {
                        p = AmaPayment.fromJson(obj);
                    } else if ("googlePlay".equals(type)) {
                        p = GooglePlayPayment.fromJson(obj);
                    } else if ("amazon".equals(type)) {
                        p = AmazonPayment.fromJson(obj);
                    }
                    if (p != null && !purchases.contains(p))
                        purchases.add(p);
                }
            }
        } catch (JSONException e) {
            String msg = "PurchaseBizObj.restorePayments";
            // A malformed array or entry stops the loop; purchases read before it stay loaded and
            // the error is logged.
            LrBackendLog.logError(msg, e);
        }
    }

}
