package com.dratanor.billing;

import android.content.Intent;

/**
 * The store's side of a purchase: the controler hands it the activity lifecycle, the purchase
 * panel asks it for button states and starts purchases. Results go to the BillingActionListener
 * the helper was built with.
 */
public interface BillingHelper {

    /**
     * Called from the matching activity callbacks; onCreate comes before the others, which use
     * what it connects.
     */
    void onCreate();

    void onStart();

    void onStop();

    void onDestroy();

    void onSaveInstanceState();

    void onRestoreInstanceState();

    /**
     * Returns true when the result belongs to a purchase started here.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * True once the store is connected and sells subscriptions.
     */
    boolean isAvailable();

    /**
     * Answers through the listener, with ERROR and no states when the store cannot be asked.
     */
    void requestButtonStates(ButtonStatesListener listener);

    /**
     * Starts buying the product behind the confirm button with the given view id.
     */
    void purchase(int viewId);
}
