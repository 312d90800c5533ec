/*
 * Wraps a client used to send a cancellation request and serializes itself as a JSONObject tagged
 * "o2de". cancelSubscription builds the request, sends it together with a CancelCallback bound to
 * this object, and returns whatever int sendRequest returns. The callback and NotifyCancelledTask
 * later reach the client through the package-visible client field.
 */
package app.payment;

import app.model.Item;
import app.model.ResultCallback;
import app.user.AppFormats;
import app.util.LiveUpdateHost;

import org.json.JSONException;
import org.json.JSONObject;

public final class O2Subscription implements LiveUpdateHost, Item {
    private String msisdn;

    final AppFormats client;

    @Override
    public final Object getValue() {
        return this.toJson();
    }

    public O2Subscription(AppFormats client) {
        this.client = client;
    }

    public final int cancelSubscription(ResultCallback resultCallback) {
        final JSONObject operation = new JSONObject();

        try {
            operation.put("cancelO2DESubscription", "doit");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return client.sendRequest(operation, resultCallback, new CancelCallback(this));
    }

    private JSONObject toJson() {
        try {
            JSONObject o = new JSONObject();
            o.put("type", "o2de");
            o.putOpt("msisdn", msisdn);
            return o;
        }
        catch (JSONException e) {
            return null;
        }
    }
}
