/*
 * Caches posts by ID and thread receivers by key, and builds the like, display-count and delete
 * requests for posts. Posts sit in an LRU cache and are created on a miss with the feed as their
 * listener. Receivers are held through soft references, so they can be reclaimed and are rebuilt
 * on the next lookup. Each request method fills a JSON body and passes it to client.sendRequest
 * with a callback that parses the reply and updates the post.
 */
package app.user;

import app.error.AuthException;
import app.error.ResponseParseException;
import app.error.ServerException;
import app.cache.ReferenceLruCache;
import app.model.ChatMessage;
import app.model.ResultCallback;
import app.model.Store;
import app.net.ApiError;

import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class PostStore
{
   final LruCache postCache;
   final AppFormats client;
   final OfflineStorage feed;
   /**
    * Maps a key to a SoftReference to its ResultReceiver; a cleared reference counts as absent.
    */
   final HashMap threadsByKey = new HashMap(3);

   protected PostStore(AppFormats client, OfflineStorage feed)
   {
      this.postCache = new ReferenceLruCache();
      this.client = client;
      this.feed = feed;
   }

   public final ResultReceiver getThread(String key, Store store)
   {
      ResultReceiver receiver;
      // Breaking out of the block skips creation, so a new receiver is built only when the key is
      // missing or its referent was collected, and it then replaces the stale entry.
      cached:
      {
         SoftReference reference = (SoftReference)this.threadsByKey.get(key);
         if(reference != null)
         {
            receiver = (ResultReceiver)reference.get();
            if(receiver != null)
            {
               break cached;
            }
         }

         receiver = new ResultReceiver(this.client, store, this.feed);
         reference = new SoftReference(receiver);
         this.threadsByKey.put(key, reference);
      }

      return receiver;
   }

   /**
    * On a miss the post is created, cached under id and given the feed as listener; on a hit
    * imageId is ignored.
    */
   public final OfflinePost getPost(Long id, Long imageId)
   {
      OfflinePost post = (OfflinePost)this.postCache.get(id);
      if(post == null)
      {
         post = new OfflinePost(this, id, imageId);
         this.postCache.put(id, post);
         post.addListener(this.feed);
         return post;
      } else
      {
         return post;
      }
   }

   /**
    * Listeners are detached before the post is dropped from the cache and from each receiver still
    * alive.
    */
   public final void removePost(ChatMessage post)
   {
      ((OfflinePost)post).clearListeners();
      this.postCache.remove(post.getID());
      Iterator iterator = this.threadsByKey.values().iterator();

      while(iterator.hasNext())
      {
         SoftReference reference = (SoftReference)iterator.next();
         if(reference.get() != null)
         {
            ((ResultReceiver)reference.get()).removePost(post);
         }
      }

   }

   /**
    * Sends a likePost action with state true to the sender, who is identified by getCreatedTime;
    * returns the id given by sendRequest.
    */
   final int likePost(ChatMessage post, ResultCallback callback)
   {
      JSONObject request = new JSONObject();

      try
      {
         JSONObject body = new JSONObject();
         request.putOpt("sendQuick", body);
         body.putOpt("action", "likePost");
         body.putOpt("post", post.getID());
         body.putOpt("to", post.getSender().getCreatedTime());
         body.putOpt("state", Boolean.valueOf(true));
      } catch (JSONException e) {
         e.printStackTrace();
      }

	   LikePostCallback likePostResponseCallback = new LikePostCallback(this, post);

      return this.client.sendRequest(request, callback, likePostResponseCallback);
   }

   /**
    * The picture is identified by post.imageId and the viewer by the current user's creation time.
    */
   final int incrementDisplayCount(OfflinePost post, ResultCallback callback)
   {
      JSONObject request = new JSONObject();

      try
      {
         JSONObject body = new JSONObject();
         request.putOpt("picDisplayCountInc", body);
         body.putOpt("type", "post");
         body.putOpt("pk", post.imageId);
         body.putOpt("user", this.client.getCurrentUser().getCreatedTime());
      } catch (JSONException e) {
         e.printStackTrace();
      }

	   PicDisplayCountCallback displayCountResponseCallback = new PicDisplayCountCallback(this, post);

      return this.client.sendRequest(request, callback, displayCountResponseCallback);
   }

   /**
    * Rejects a null post, a missing or logged-out user, or a post whose sender's creation time
    * differs from the current user's; the request carries the serialized login data.
    */
   public final int deletePost(ChatMessage post, ResultCallback callback)
   {
      if(post == null)
      {
         throw new IllegalArgumentException("The post must not be null.");
      } else if(this.client.getCurrentUser() == null || this.client.getCurrentUser().getSerializable() == null || !this.client.getCurrentUser().isLoggedIn())
      {
         throw new IllegalArgumentException("The user must be logged in.");
      } else if(post.getSender().getCreatedTime() != this.client.getCurrentUser().getCreatedTime())
      {
         throw new IllegalArgumentException("The user can delete only its own messages");
      } else
      {
         JSONObject body = new JSONObject();
         JSONObject request = new JSONObject();

         try
         {
            request.putOpt("deletePost", body);
            body.putOpt("postID", post.getID());
            body.putOpt("loginData", this.client.getCurrentUser().getSerializable().toJson());
         } catch (JSONException e) {
            e.printStackTrace();
         }

		   DeletePostCallback deletePostResponseCallback = new DeletePostCallback(this, post);

         return this.client.sendRequest(request, callback, deletePostResponseCallback);
      }
   }

   /**
    * Codes are checked in order: 998 to 1004 raise ServerException, then 1005 to 1009 raise
    * AuthException, because 1003 and 1004 are already caught by the first check; any other code
    * raises ApiError. For example, 1006 raises AuthException.
    */
   public final void checkResponse(JSONObject response, ChatMessage post) throws ApiError, JSONException
   {

      LrBackendLog.checkDebugThree();

      if(response.has("errorCode"))
      {
         if(response.getInt("errorCode") >= 998 && response.getInt("errorCode") <= 1004)
         {
            throw new ServerException(response.getInt("errorCode"), response.getString("error"));
         }

         if(response.getInt("errorCode") >= 1003 && response.getInt("errorCode") <= 1009)
         {
            throw new AuthException(response.getInt("errorCode"), response.getString("error"));
         }

         throw new ApiError(response.getInt("errorCode"), response.getString("error"));
      }

	   // With no errorCode the response is flagged as processed, and if that fails a
	   // ResponseParseException is thrown before any receiver is touched.
	   try {
		   response.put("processed", Boolean.valueOf(true));
	   } catch (JSONException e) {
		   e.printStackTrace();
		   throw new ResponseParseException(e, response);
	   }

      // Holds the map's lock while removing the post from every live receiver.
      synchronized(this.threadsByKey)
      {
         Iterator iterator = this.threadsByKey.values().iterator();

         while(iterator.hasNext())
         {
            SoftReference reference = (SoftReference)iterator.next();
            ResultReceiver receiver = (ResultReceiver)reference.get();
            if(receiver != null)
            {
               receiver.removePost(post);
            }
         }
      }

   }
}
