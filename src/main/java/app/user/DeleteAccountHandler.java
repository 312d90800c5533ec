/*
 * Response callback for account deletion. When the reply has a "deleteAccount" section,
 * AppFormats.checkErrorCode inspects it and can throw ApiError. A missing section is accepted
 * silently, and parse returns null in every case.
 */
package app.user;

import app.net.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteAccountHandler implements ChatResponseCallback {
    final CurrentUser owner;

    DeleteAccountHandler(CurrentUser currentUser) {
        this.owner = currentUser;
    }

    @Override
    public final Object parse(JSONObject raw, ServerResponse response) throws ApiError, JSONException {
        if (raw.has("deleteAccount")) {
            AppFormats.checkErrorCode(raw.getJSONObject("deleteAccount"));
        }
        return null;
    }

    @Override
    public final void onDelivered() {
    }
}
