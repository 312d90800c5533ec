/*
 * Handles a failed JSON request sent by JsonRequestTask. It records ERROR for the request id in
 * the client's shared request-state table and, when a callback was given, reports a null result
 * with the Volley error converted by AppFormats.convertError.
 */
package app.user;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class JsonRequestErrorListener implements Response.ErrorListener {
    private final int requestId;
    private final ResultCallback callback;
    final JsonRequestTask task;

    JsonRequestErrorListener(JsonRequestTask task, int requestId, ResultCallback callback) {
        this.task = task;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        String message = "requestJSON() response error: " + error;
        LrBackendLog.checkDebugFive();
        this.task.client.requestStates.put(this.requestId, MessageStatus.ERROR);
        if (this.callback != null) {
            ApiException apiException = AppFormats.convertError(error);
            this.callback.onResult(null, MessageStatus.ERROR, apiException, this.requestId);
        }
    }
}
