/*
 * Abstract base that owns an Activity's billing helper and the shared UI state that billing
 * callbacks act on. The constructor checks its collaborators, builds the helper with a
 * BillingActionRelay as listener, and prepares a spinner dialog that cannot be cancelled. The
 * Activity forwards its lifecycle calls here, and most of them pass on to the helper. The helper
 * classes in this package hold a reference back and read the package-visible fields directly, so
 * those fields are their shared state.
 */
package com.dratanor.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.user.AppFormats;
import app.model.Account;
import app.model.ItemList;
import app.model.ResultCallback;

import com.dratanor.DrataNorApplication;
import com.dratanor.StringRes;
import com.dratanor.billing.BillingActionListener;
import com.dratanor.billing.BillingHelper;
import com.dratanor.chatlist.BvsActionListener;
import com.dratanor.prefs.Readiness;

public abstract class BillingControler {
    protected static final String ANALYTICS_TRANSACTION_ITEM_NAME_VIPACC = "VipAccount";

    final static String TAG = BillingControler.class.getName();

    /**
     * Field initializers run before the constructor body, so these objects receive this before
     * activity, dispatcher and cubo are set; they read those fields only when they are called
     * later.
     */
    public final Readiness billingChecker = new BuyVipLayoutChecker(this);
    public final BvsActionListener bvsActionListener = new TacNavigator(this);

    protected AppFormats dispatcher;
    protected com.google.android.gms.analytics.n tracker;
    protected Account cubo;
    protected Activity activity;
    /**
     * Null here; when a subclass sets it, the relay forwards callbacks to it directly instead of
     * posting them.
     */
    protected BillingActionListener externalBillingActionListener;
    BillingActionListener billingActionListener = new BillingActionRelay(this);
    protected ProgressDialog indeterminateProgressDialog;
    protected ItemList pbo;

    /**
     * Class of the activity where terms and conditions are shown
     * Must be defined by derived classes
     */
    protected Class tacActivityClass;

    private ResultCallback paymentBorl = new PurchaseStatusListener(this);

    public final BillingHelper billingHelper;

    /**
     * Each holds the last runnable the relay posted, so the relay and onStop can remove it from
     * the handler before it runs.
     */
    Runnable balOvapRunnable;
    Runnable balOiacRunnable;
    protected Handler handler;
    protected AlertDialog alertDialog;
    protected RefreshListener requestRefreshListener;

    public BillingControler(Activity activity, Handler handler,
                            AppFormats dispatcher,
                            com.google.android.gms.analytics.n tracker,
                            RefreshListener requestRefreshListener) {
        // requestRefreshListener is the only constructor argument allowed to be null.
        if (activity == null)
            throw new NullPointerException("Activity can't be null!");

        if (handler == null)
            throw new NullPointerException("Handler can't be null!");

        if (dispatcher == null)
            throw new NullPointerException("LRRequestDispatcher can't be null!");

        if (tracker == null)
            throw new NullPointerException("Tracker can't be null!");

        // The helper is created before the fields are assigned. It gets billingActionListener,
        // which is set in a field initializer and so already exists. The application context must
        // be a DrataNorApplication, or the cast fails.
        billingHelper = ((DrataNorApplication) activity.getApplicationContext())
                .getBuildConfiguration()
                .createBillingHelper(activity, dispatcher, billingActionListener);

        this.requestRefreshListener = requestRefreshListener;
        this.dispatcher = dispatcher;
        this.activity = activity;
        this.tracker = tracker;
        this.handler = handler;
        cubo = dispatcher.getCurrentUser();


        // The dialog cannot be cancelled, so it stays up until code dismisses it, as the status
        // runnables and onStop do.
        indeterminateProgressDialog = new ProgressDialog(activity);
        indeterminateProgressDialog.setMessage(activity.getText(StringRes.please_wait));
        indeterminateProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        indeterminateProgressDialog.setCancelable(false);
        indeterminateProgressDialog.setIndeterminate(true);
    }

    public void onCreate() {
        billingHelper.onCreate();
    }

    public void onStart() {
        billingHelper.onStart();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Dismissing both dialogs and removing the two queued runnables stops billing results posted
     * before the stop from reaching the UI afterwards.
     */
    public void onStop() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        if (indeterminateProgressDialog != null && indeterminateProgressDialog.isShowing()) {
            indeterminateProgressDialog.dismiss();
        }

        billingHelper.onStop();

        if (balOvapRunnable != null) {
            handler.removeCallbacks(balOvapRunnable);
        }

        if (balOiacRunnable != null) {
            handler.removeCallbacks(balOiacRunnable);
        }
    }

    public void onDestroy() {
        billingHelper.onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (billingHelper != null) {
            billingHelper.onSaveInstanceState();
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (billingHelper != null) {
            billingHelper.onRestoreInstanceState();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return billingHelper.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Stores the list that purchase payloads are added to, then calls clear on it with paymentBorl
     * as callback. A null list is stored without that call, and the Samsung listener's addItem
     * calls need a non-null list.
     */
    public void setPurchaseBizObject(ItemList attachment) {
        pbo = attachment;

        if (pbo != null) {
            pbo.clear(paymentBorl);
        }
    }

    /**
     * Only one alert is tracked: a showing one is dismissed before the new one replaces it, so
     * onStop can close whatever is open. The OK button has no listener and only closes the dialog.
     */
    protected void showAlerDialog(int titleId, int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(titleId);
        builder.setMessage(messageId);
        builder.setPositiveButton(StringRes.ok, null);

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        alertDialog = builder.create();
        alertDialog.show();
    }
}
