/*
 * Handles a failed login request for UserLoginTask. ERROR is recorded for the request id in the
 * dispatcher's request-state table and, if a callback exists, reported with a null result and the
 * converted Volley error.
 */
package app.user;

import app.model.MessageStatus;
import app.model.ResultCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class LoginErrorListener implements Response.ErrorListener {
    private final int requestId;
    private final ResultCallback callback;
    final UserLoginTask owner;

    LoginErrorListener(UserLoginTask owner, int requestId, ResultCallback callback) {
        this.owner = owner;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        String message = "requestUserLogin() response error: " + error;
        LrBackendLog.checkDebugFive();
        this.owner.dispatcher.requestStates.put(this.requestId, MessageStatus.ERROR);
        if (this.callback != null) {
            this.callback.onResult(null, MessageStatus.ERROR, AppFormats.convertError(error), this.requestId);
        }
    }
}
