/*
 * Parses the reply to a like request sent by LivePicsList.sendLike.
 */
package app.user;

import app.model.Notification2;
import app.net.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

final class LikeResponseHandler implements ChatResponseCallback {
    private final Notification2 picture;
    final LivePicsList owner;

    LikeResponseHandler(LivePicsList owner, Notification2 picture) {
        this.owner = owner;
        this.picture = picture;
    }

    @Override
    public final Object parse(JSONObject obj, ServerResponse metadata) throws ApiError, JSONException {
        // If the sendQuick section is missing or checkErrorCode throws, the picture stays
        // unchanged. Otherwise it is marked liked and its status is incremented, which requires it
        // to be a Picture.
        AppFormats.checkErrorCode(obj.getJSONObject("sendQuick"));
        ((Picture)this.picture).liked = true;
        ((Picture)this.picture).status++;
        return this.picture;
    }

    @Override
    public final void onDelivered() {
    }
}
