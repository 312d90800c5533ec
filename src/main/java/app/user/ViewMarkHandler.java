/*
 * Handles the reply for one picture id: parse hands the response and that id to
 * LiveUpdateBO.applyResponse for the owner and returns null. onDelivered only runs a debug check.
 */
package app.user;

import app.net.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

final class ViewMarkHandler implements ChatResponseCallback {

    final LiveUpdateBO owner;
    private final long pictureId;

    ViewMarkHandler(LiveUpdateBO owner, long pictureId) {
        this.owner = owner;
        this.pictureId = pictureId;
    }

    @Override
    public final Object parse(JSONObject response, ServerResponse context) throws ApiError, JSONException {
        LrBackendLog.checkDebugOne();
        LiveUpdateBO.applyResponse(this.owner, response, this.pictureId);
        return null;
    }

    @Override
    public final void onDelivered() {
        LrBackendLog.checkDebugOne();
    }

}
