/*
 * Response parser for LivePicsList.syncRange. It returns the newly parsed pictures, or null when
 * the reply has no getLivePicsList section.
 */
package app.user;

import org.json.JSONException;
import org.json.JSONObject;

final class LivePicsParser implements ChatResponseCallback {
    final LivePicsList owner;

    LivePicsParser(LivePicsList owner) {
        this.owner = owner;
    }

    @Override
    public final Object parse(JSONObject obj, ServerResponse metadata) throws JSONException {
        if (obj.has("getLivePicsList")) {
            return this.owner.parsePics(obj.getJSONObject("getLivePicsList"));
        }
        return null;
    }

    /**
     * Runs after the result callback; the store must be a UserCache.
     */
    @Override
    public final void onDelivered() {
        ((UserCache)this.owner.store).updateUsers();
    }
}
