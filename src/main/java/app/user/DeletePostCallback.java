/*
 * Handles the reply to a deletePost request: parse passes the deletePost object, when present, to
 * PostStore.checkResponse, which throws on an error code or removes the post from live threads;
 * onDelivered queues the post on the owner's feed.
 */
package app.user;

import app.model.ChatMessage;
import app.net.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

final class DeletePostCallback implements ChatResponseCallback
{
   final PostStore owner;
   private final ChatMessage post;

   DeletePostCallback(PostStore owner, ChatMessage post)
   {
      this.owner = owner;
      this.post = post;
   }

   public final void onDelivered()
   {
      this.owner.feed.enqueueSingleMessage(this.post);
   }

   public final Object parse(JSONObject response, ServerResponse serverResponse) throws ApiError, JSONException
   {
      if(response.has("deletePost"))
      {
         this.owner.checkResponse(response.getJSONObject("deletePost"), this.post);
      }

      return null;
   }
}
