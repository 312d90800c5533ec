/*
 * Handles the reply to a picture display-count request. parse checks the picDisplayCountInc part,
 * then raises the picture's local viewCount by one, starting at 1 when it was null, and returns
 * the picture.
 */
package app.user;

import app.net.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

final class ViewCountHandler implements ChatResponseCallback {

    final LivePicsList outer;
    private final Picture picture;

    ViewCountHandler(LivePicsList outer, Picture picture) {
        this.outer = outer;
        this.picture = picture;
    }

    @Override
    public final void onDelivered() {
    }

    @Override
    public final Object parse(JSONObject response, ServerResponse context) throws ApiError, JSONException {
        // getJSONObject throws JSONException when the reply lacks picDisplayCountInc; the count
        // changes only after the error check returns.
        AppFormats.checkErrorCode(response.getJSONObject("picDisplayCountInc"));
        if (this.picture.viewCount == null) this.picture.viewCount = 1;
        else this.picture.viewCount = this.picture.viewCount + 1;
        return this.picture;
    }

}
