/*
 * Applies a login reply to the CurrentUser model. After the common server-response parsing, the
 * login, editUser and currentUser sections are each applied when present, in that order. The reply
 * is then handed on for asynchronous processing.
 */
package app.user;

import app.error.ResponseParseException;
import app.model.MessageStatus;
import app.model.ResultCallback;
import app.net.ApiError;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginResponseListener implements Response.Listener {
    private final int requestId;
    private final ResultCallback callback;
    private final CurrentUser userModel;
    final UserLoginTask owner;

    LoginResponseListener(UserLoginTask owner, CurrentUser userModel, int requestId, ResultCallback callback) {
        this.owner = owner;
        this.userModel = userModel;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject obj = (JSONObject)response;
        String message = "OnResponse\n" + obj.toString();
        LrBackendLog.checkDebugThree();
        ApiError apiError = null;
        try {
            owner.dispatcher.parseServerResponse(obj);
            if (obj.has("login")) {
                // optJSONObject gives null when currentUser is absent; when it is present,
                // updateFromJson below applies that section again.
                this.userModel.handleLoginResponse(obj.getJSONObject("login"), obj.optJSONObject("currentUser"));
            }
            if (obj.has("editUser")) {
                this.userModel.applyLoginState(obj.getJSONObject("editUser"));
            }
            if (obj.has("currentUser")) {
                this.userModel.updateFromJson(obj.getJSONObject("currentUser"));
            }
            this.owner.dispatcher.processResponseAsync(obj);
        } catch (JSONException e) {
            apiError = new ResponseParseException(e, obj);
            LrBackendLog.logError("Response error: ", apiError);
        } catch (ApiError apiException) {
            apiError = apiException;
            LrBackendLog.logError("Response high level error: ", apiError);
        }
        // DELIVERED is stored even on error, and the callback always receives the user model, with
        // ERROR status if a step failed.
        this.owner.dispatcher.requestStates.put(this.requestId, MessageStatus.DELIVERED);
        if (this.callback != null) {
            MessageStatus status = apiError == null ? MessageStatus.DELIVERED : MessageStatus.ERROR;
            this.callback.onResult(this.userModel, status, apiError, this.requestId);
        }
    }
}
