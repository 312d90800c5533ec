/*
 * Handles a successful JSON reply for JsonRequestTask. The reply is read into a ServerResponse,
 * passed to the optional parser, then handed to the client for asynchronous processing. A
 * JSONException is wrapped in a ResponseParseException and an ApiException is kept as is; either
 * one stops the remaining steps and turns the callback status into ERROR.
 */
package app.user;

import app.error.ResponseParseException;
import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonRequestResponseListener implements Response.Listener {
    private final ChatResponseCallback parser;
    private final int requestId;
    private final ResultCallback callback;
    final JsonRequestTask task;

    JsonRequestResponseListener(JsonRequestTask task, ChatResponseCallback parser, int requestId, ResultCallback callback) {
        this.task = task;
        this.parser = parser;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object response) {
        ApiException apiException = null;
        JSONObject json = (JSONObject) response;
        String message = "OnResponse\n" + json.toString();
        LrBackendLog.checkDebugThree();
        Object result = null;
        
        try {
            ServerResponse serverResponse = this.task.client.parseServerResponse(json);
            if (this.parser != null) {
                result = this.parser.parse(json, serverResponse);
            }
            this.task.client.processResponseAsync(json);
        } catch (JSONException e) {
            apiException = new ResponseParseException(e, json);
            LrBackendLog.logError("Response error: ", apiException);
        } catch (ApiException e) {
            apiException = e;
            LrBackendLog.logError("Response high level error: ", apiException);
        }

        // The request state is recorded as DELIVERED even when parsing failed; only the status
        // passed to the callback shows the error.
        this.task.client.requestStates.put(this.requestId, MessageStatus.DELIVERED);
        if (this.callback != null) {
            MessageStatus status = apiException == null ? MessageStatus.DELIVERED : MessageStatus.ERROR;
            this.callback.onResult(result, status, apiException, this.requestId);
        }
        // onDelivered runs after the callback, whether or not parsing failed.
        if (this.parser != null) {
            this.parser.onDelivered();
        }
    }
}
