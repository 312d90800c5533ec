/*
 * Builds and queues one JSON POST request for the client, wiring in the response and error
 * listeners that finish the request.
 */
package app.user;

import app.model.MessageStatus;
import app.model.ResultCallback;
import app.net.json.JsonPostRequest;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonRequestTask implements Runnable {
    final AppFormats client;
    private final JSONObject payload;
    private final int requestId;
    private final ResultCallback callback;
    private final ChatResponseCallback parser;

    JsonRequestTask(AppFormats client, JSONObject payload, int requestId, ResultCallback callback, ChatResponseCallback parser) {
        this.client = client;
        this.payload = payload;
        this.requestId = requestId;
        this.callback = callback;
        this.parser = parser;
    }

    @Override
    public final void run() {
        try {
            // A JSONException from preparing the body is only printed, and the request is still
            // sent.
            AppFormats.prepareRequestBody(this.client, this.payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // PENDING is recorded and reported before the request is queued, so the callback sees it
        // before any DELIVERED or ERROR from the listeners.
        this.client.requestStates.put(this.requestId, MessageStatus.PENDING);
        if (this.callback != null) {
            this.callback.onResult(null, MessageStatus.PENDING, null, this.requestId);
        }
        
        String message = "requestJSON() all request: " + this.payload.toString();
        LrBackendLog.checkDebugThree();
        String apiUrl = AppFormats.getRequestUrl(this.client);
        JsonPostRequest request = new JsonPostRequest(apiUrl, this.payload, 
                new JsonRequestResponseListener(this, this.parser, this.requestId, this.callback), 
                new JsonRequestErrorListener(this, this.requestId, this.callback));
        // The retry policy, chosen with the payload, is set before the request enters the queue.
        AppFormats.applyRetryPolicy(this.client, request, this.payload);
        this.client.requestQueue.add(request);
    }
}
