/*
 * Response callback for password reset. When the reply has a "resetPassword" section,
 * AppFormats.checkErrorCode inspects it and can throw ApiError. A missing section is accepted
 * silently, and parse returns null in every case.
 */
package app.user;

import app.net.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

final class ResetPasswordHandler implements ChatResponseCallback {
    final CurrentUser owner;

    ResetPasswordHandler(CurrentUser currentUser) {
        this.owner = currentUser;
    }

    @Override
    public final Object parse(JSONObject raw, ServerResponse response) throws ApiError, JSONException {
        if (raw.has("resetPassword")) {
            AppFormats.checkErrorCode(raw.getJSONObject("resetPassword"));
        }
        return null;
    }

    @Override
    public final void onDelivered() {
    }
}
