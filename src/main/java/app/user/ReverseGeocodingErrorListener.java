/*
 * Handles a failed reverse-geocoding request. ERROR is stored for the request id in the client's
 * request-state table and, if a callback was given, reported with a null result and the Volley
 * error converted by AppFormats.convertError.
 */
package app.user;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ReverseGeocodingErrorListener implements Response.ErrorListener {
    private final int requestId;
    private final ResultCallback callback;
    final AppFormats client;

    ReverseGeocodingErrorListener(AppFormats client, int requestId, ResultCallback callback) {
        this.client = client;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        String message = "OnResponseReverseGeocoding response error: " + error;
        LrBackendLog.checkDebugFive();
        this.client.requestStates.put(this.requestId, MessageStatus.ERROR);
        if (this.callback != null) {
            ApiException apiException = AppFormats.convertError(error);
            this.callback.onResult(null, MessageStatus.ERROR, apiException, this.requestId);
        }
    }
}
