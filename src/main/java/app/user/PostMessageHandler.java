/*
 * Parses the reply to a postMessage request. When the reply has a postMessage object,
 * ResultReceiver.checkResponse throws AuthException if that object carries an errorCode. The
 * parsed result is always null, and delivery needs no further work.
 */
package app.user;

import app.error.AuthException;

import org.json.JSONException;
import org.json.JSONObject;

final class PostMessageHandler implements ChatResponseCallback {
	
    final ResultReceiver feed;

    PostMessageHandler(ResultReceiver feed) {
        this.feed = feed;
    }

    /* (non-Javadoc)
     * @see app.user.ChatResponseCallback#parse(org.json.JSONObject, app.user.ServerResponse)
     */
    @Override
    public final Object parse(JSONObject obj, ServerResponse res)
            throws AuthException, JSONException {
        if (obj.has("postMessage"))
            ResultReceiver.checkResponse(obj.getJSONObject("postMessage"));
        return null;
    }
    
    /* (non-Javadoc)
     * @see app.user.ChatResponseCallback#onDelivered()
     */
    @Override
    public final void onDelivered() {

    }
    
}
