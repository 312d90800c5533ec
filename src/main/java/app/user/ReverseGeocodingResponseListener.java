/*
 * Handles a reverse-geocoding reply by storing DELIVERED for the request id and passing the raw
 * JSON to the callback unparsed. Unlike the other JSON listeners, it skips the client's
 * server-response parsing and never reports an error.
 */
package app.user;

import app.model.MessageStatus;
import app.model.ResultCallback;

import com.android.volley.Response;

import org.json.JSONObject;

final class ReverseGeocodingResponseListener implements Response.Listener {
    private final int requestId;
    private final ResultCallback callback;
    final AppFormats client;

    ReverseGeocodingResponseListener(AppFormats client, int requestId, ResultCallback callback) {
        this.client = client;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        String message = "OnResponseReverseGeocoding\n" + json.toString();
        LrBackendLog.checkDebugThree();
        this.client.requestStates.put(this.requestId, MessageStatus.DELIVERED);
        if (this.callback != null) {
            this.callback.onResult(json, MessageStatus.DELIVERED, null, this.requestId);
        }
    }
}
