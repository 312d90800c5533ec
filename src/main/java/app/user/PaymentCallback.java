/*
 * Completes a payment request. Depending on the outcome, it keeps the purchase in
 * PurchaseManager's stored list or removes it, and in the removal cases it notifies the manager's
 * listener. It always forwards the result to the caller's callback, passing the purchase in place
 * of the parsed element.
 */
package app.user;

import app.error.ResponseParseException;
import app.model.ApiException;
import app.model.Item;
import app.model.MessageStatus;
import app.model.ResultCallback;
import app.net.ApiError;

final class PaymentCallback implements ResultCallback {
    
    final PurchaseManager manager;

    private final Item purchase;
    
    private final ResultCallback callback;
    
    PaymentCallback(PurchaseManager manager, Item purchase, ResultCallback callback) {
        this.manager = manager;
        this.purchase = purchase;
        this.callback = callback;
    }

    /* (non-Javadoc)
     * @see app.model.ResultCallback#onResult(java.lang.Object, app.model.MessageStatus, app.model.ApiException, int)
     */
    @Override
    public final void onResult(Object el, MessageStatus st,
            ApiException err, int seqID) {
        if (st == MessageStatus.ERROR) {
            // Failures that are not ApiError, parse failures and ApiError code 1807 keep the
            // purchase stored. Any other ApiError removes it and is reported to the manager
            // listener. Statuses other than ERROR and DELIVERED leave the stored list alone.
            if (!(err instanceof ApiError) || err instanceof ResponseParseException
                    || ((ApiError) err).getCode() == 1807) {
                manager.storePayment(purchase);
            } else {
                manager.deletePayment(purchase);
                if (manager.listener != null) {
                    manager.listener.onResult(purchase, st, err, seqID);
                }
            }
        } else if (st == MessageStatus.DELIVERED) {
            manager.deletePayment(purchase);
            if (manager.listener != null) {
                manager.listener.onResult(purchase, st, err, seqID);
            }
        }
        if (callback != null) {
            callback.onResult(purchase, st, err, seqID);
        }
    }

}
