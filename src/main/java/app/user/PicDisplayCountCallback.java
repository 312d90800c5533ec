/*
 * Parses the reply to a picture display-count increment: after AppFormats.checkErrorCode accepts
 * the picDisplayCountInc object, the post's local imageViewCount goes up by one, starting at 1
 * when it was null, and the post is returned.
 */
package app.user;

import app.net.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

final class PicDisplayCountCallback implements ChatResponseCallback
{
   final PostStore owner;
    private final OfflinePost post;

    PicDisplayCountCallback(PostStore owner, OfflinePost post)
    {
        this.owner = owner;
        this.post = post;
    }

    public final Object parse(JSONObject response, ServerResponse serverResponse) throws ApiError, JSONException
    {
        AppFormats.checkErrorCode(response.getJSONObject("picDisplayCountInc"));
        if(this.post.imageViewCount == null)
            this.post.imageViewCount = 1;
        else
        {
            this.post.imageViewCount = this.post.imageViewCount + 1;
        }
        return this.post;
    }

    public final void onDelivered() {}
}
