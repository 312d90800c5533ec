package app.user;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

import com.a.b.aa;
import com.a.b.u;

final class JsonRequestErrorListener implements u {
    private final int requestId;
    private final ResultCallback callback;
    final JsonRequestTask task;

    JsonRequestErrorListener(JsonRequestTask task, int requestId, ResultCallback callback) {
        this.task = task;
        this.requestId = requestId;
        this.callback = callback;
    }

    /**
     * On a transport-level failure the state becomes ERROR. No parser hook runs on this path, so
     * onDelivered is never called.
     */
    @Override
    public final void e(aa error) {
        String message = "requestJSON() response error: " + error;
        BackendLog.checkDebugFive();
        this.task.client.requestStates.put(this.requestId, MessageStatus.ERROR);
        if (this.callback != null) {
            ApiException apiException = AppFormats.convertError(error);
            this.callback.onResult(null, MessageStatus.ERROR, apiException, this.requestId);
        }
    }
}
