/*
 * Parses the reply to a sendPayment request. The reply's sendPayment object goes to
 * AppFormats.checkErrorCode, which can throw ApiError, and the purchase itself becomes the parsed
 * result. Delivery needs no further work.
 */
package app.user;

import app.model.Item;
import app.net.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

final class PaymentRequestHandler implements ChatResponseCallback {
    
    final PurchaseManager manager;

    private final Item purchase;
    
    PaymentRequestHandler(PurchaseManager manager, Item purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public final Object parse(JSONObject obj, ServerResponse res)
            throws ApiError, JSONException {
        AppFormats.checkErrorCode(obj.getJSONObject("sendPayment"));
        return purchase;
    }

    @Override
    public final void onDelivered() {

    }

}
