/*
 * Reads the "currentUser" section of a response into the owner and returns the owner. Returns null
 * when the section is absent, and delivery needs no further action.
 */
package app.user;

import org.json.JSONException;
import org.json.JSONObject;

final class CurrentUserHandler implements ChatResponseCallback {
    final CurrentUser owner;

    CurrentUserHandler(CurrentUser currentUser) {
        this.owner = currentUser;
    }

    @Override
    public final Object parse(JSONObject raw, ServerResponse response) throws JSONException {
        if (!raw.has("currentUser")) {
            return null;
        }
        this.owner.updateFromJson(raw.getJSONObject("currentUser"));
        return this.owner;
    }

    @Override
    public final void onDelivered() {
    }
}
