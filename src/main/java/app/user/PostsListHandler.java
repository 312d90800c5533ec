/*
 * Parses the reply to a getPostsList request by handing its getPostsList object and the stored
 * userId to ResultReceiver.parsePosts. It returns null when that key is absent.
 */
package app.user;

import org.json.JSONException;
import org.json.JSONObject;

final class PostsListHandler implements ChatResponseCallback {

    final ResultReceiver feed;
    
    private final long userId;
	
	PostsListHandler(ResultReceiver feed, long userId) {
	    super();
	    this.feed = feed;
        this.userId = userId;
    }

    /* (non-Javadoc)
	 * @see app.user.ChatResponseCallback#parse(org.json.JSONObject, app.user.ServerResponse)
	 */
	@Override
	public final Object parse(JSONObject obj, ServerResponse res) throws JSONException {
		if (obj.has("getPostsList"))
			return feed.parsePosts(obj.getJSONObject("getPostsList"), userId);
		else
			return null;
	}
	
	/* (non-Javadoc)
	 * @see app.user.ChatResponseCallback#onDelivered()
	 */
	@Override
	public final void onDelivered() {
        // Assumes the feed's user store is a UserCache; any other Store makes this cast throw
        // ClassCastException.
        UserCache cache = (UserCache) feed.userStore;
		cache.updateUsers();
	}
	
}
