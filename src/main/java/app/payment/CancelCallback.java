/*
 * Handles the server reply to the request sent by O2Subscription.cancelSubscription. parse checks
 * the "cancelO2DESubscription" object for an error code and sets cancelRequested only if
 * AppFormats.checkErrorCode does not throw. onDelivered then posts a NotifyCancelledTask to the
 * main thread.
 */
package app.payment;

import app.net.ApiError;
import app.user.AppFormats;
import app.user.ChatResponseCallback;
import app.user.ServerResponse;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

final class CancelCallback implements ChatResponseCallback {
    final O2Subscription owner;

    private boolean cancelRequested;

    CancelCallback(O2Subscription owner) {
        this.owner = owner;
        this.cancelRequested = false;
    }

    @Override
    public final Object parse(JSONObject serverResponse, ServerResponse response) throws ApiError, JSONException {
        // getJSONObject throws JSONException when the reply lacks this key, so the flag stays
        // false.
        JSONObject rootObject = serverResponse.getJSONObject("cancelO2DESubscription");
        AppFormats.checkErrorCode(rootObject);
        this.cancelRequested = true;
        return null;
    }

    @Override
    public final void onDelivered() {
        if (cancelRequested)
            // notify about the cancellation one second after delivery
            new Handler(Looper.getMainLooper()).postDelayed(new NotifyCancelledTask(this), 1000);
    }
}
