/*
 * Concrete billing controller that routes all billing callbacks to a SamsungBillingActionListener
 * and holds the state that listener shares with PurchaseStatusRunnable.
 */
package com.dratanor.control;

import android.app.Activity;
import android.os.Handler;

import app.user.AppFormats;
import app.model.ResultCallback;

import com.dratanor.billing.BillingCompletion;
import com.dratanor.billing.BillingRequest;
import com.dratanor.secondary_activities.settings.about.TacActivity;

public class SamsungBillingControler extends BillingControler {
    private final static String TAG = SamsungBillingControler.class.getName();

    /**
     * Written by onBillingCompletion and read by PurchaseStatusRunnable.
     */
    boolean isBillingPending;
    boolean isNewSubscription;

    BillingRequest billingRequest;
    BillingCompletion billingCompletion;

    ResultCallback purchaseResultListener = new SamsungPurchaseStatusListener(this);

    public SamsungBillingControler(Activity activity,
                                   Handler handler,
                                   AppFormats dispatcher,
                                   com.google.android.gms.analytics.n tracker,
                                   RefreshListener requestRefreshListener) {
        super(activity, handler, dispatcher, tracker, requestRefreshListener);
        // Set after super returns. The relay given to the helper reads this field on every
        // callback, so the late assignment still takes effect.
        externalBillingActionListener = new SamsungBillingActionListener(this);
        tacActivityClass = TacActivity.class;
    }
}
