/*
 * Parses the reply to a like sent under sendQuick: once AppFormats.checkErrorCode accepts the
 * sendQuick object, the post is marked liked, its likeCount goes up by one locally, and the same
 * post is returned.
 */
package app.user;

import app.model.ChatMessage;
import app.net.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

final class LikePostCallback implements ChatResponseCallback
{
   final PostStore owner;
    private final ChatMessage post;

    LikePostCallback(PostStore owner, ChatMessage post)
    {
        this.owner = owner;
        this.post = post;
    }

    public final Object parse(JSONObject response, ServerResponse serverResponse) throws ApiError, JSONException
    {
        AppFormats.checkErrorCode(response.getJSONObject("sendQuick"));
        ((OfflinePost)this.post).liked = true;
        ++((OfflinePost) this.post).likeCount;
        return this.post;
    }

    public final void onDelivered() {}
}
