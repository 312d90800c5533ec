/*
 * Keeps the current feed of posts, newest first, and builds the requests that post messages and
 * page through that feed. requestPosts turns a time range into a getPostsList request for 10
 * posts, sends it, and queues the same range with OfflineStorage. The server reply comes back
 * through PostsListHandler into parsePosts, which refreshes shared OfflinePost objects and merges
 * them into the feed with insertPosts. Setting a filter clears the feed, so later pages are built
 * under the new filter.
 */
package app.user;

import app.error.AuthException;
import app.filter.GroupCondition;
import app.model.Account;
import app.model.ChatMessage;
import app.model.Failure;
import app.model.Repository;
import app.model.ResultCallback;
import app.model.Store;
import app.model.UserEntity;
import app.util.LiveUpdateHost;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResultReceiver implements LiveUpdateHost, Repository {

	private AppFormats session;
	
	private final OfflineStorage cacheManager;
	
	/**
	 * insertPosts keeps this list in descending post-time order. getAll returns this same list,
	 * not a copy.
	 */
	ArrayList posts = new ArrayList(20);
	
	private GroupCondition filter;
		
	Store userStore;
	
	protected ResultReceiver(AppFormats session, Store userStore, OfflineStorage cacheManager) {
		this.session = session;
		this.userStore = userStore;
		this.cacheManager = cacheManager;
	}
	
    @Override
    public final int countByName(CharSequence text, Failure image,
            Long partnerId, ResultCallback l) {
    	// Same as countByNameAndType without a welcomeIndex.
    	return countByNameAndType(text, image, partnerId, null, l);
    }
    
	/*
	 * (non-Javadoc)
	 * @see app.model.Repository#countByNameAndType(java.lang.CharSequence, app.model.Failure, java.lang.Long, java.lang.Integer, app.model.ResultCallback)
	 */
	@Override
    public final int countByNameAndType(CharSequence text, Failure image,
            Long partnerId, Integer welcomeIndex, ResultCallback l) {
        // Builds a postMessage request, which needs a logged-in user and at least one of text or
        // image. The image contributes its getDescription() as tempImg, and partnerId is sent as
        // displayTime. PostMessageHandler checks the reply, and the sequence number from
        // sendRequest is returned.
        if (!session.getCurrentUser().isLoggedIn())
            throw new IllegalStateException("The user must be logged in to post a message.");
        if (text == null && image == null)
            throw new IllegalArgumentException("At least one of the text or image must be set");

        JSONObject req = new JSONObject();
        JSONObject postMsg = new JSONObject();
        try {
            req.putOpt("postMessage", postMsg);
            if (text != null)
            	postMsg.putOpt("txt", text);
            if (image != null) 
            	postMsg.putOpt("tempImg", image.getDescription());
            if (partnerId != null) {
            	postMsg.putOpt("displayTime", partnerId);
            }
            if (welcomeIndex != null) {
            	postMsg.putOpt("welcomeIndex", welcomeIndex);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostMessageHandler callback = new PostMessageHandler(this);
        return session.sendRequest(req, l, callback);
    }
    
    /**
     * Throws AuthException whenever the object has an errorCode. A code that is not a decimal
     * integer becomes 0, and the error text is passed along when present.
     */
    public static void checkResponse(JSONObject resp) throws AuthException, JSONException {
        resp.has("status");
        if (resp.has("errorCode")) {
            String codeStr = resp.getString("errorCode");
            int code = 0;
            try {
                code = Integer.parseInt(codeStr);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
            String error = resp.has("error") ? resp.getString("error") : null;
            throw new AuthException(code, error);
        }
    }

    /* (non-Javadoc)
     * @see app.model.Repository#add(app.filter.GroupCondition)
     */
    @Override
    public final void add(GroupCondition filter) {
    	this.filter = filter;
    	// Clearing the feed makes the next page request start fresh under the new filter.
    	posts.clear();
    }
    
	/* (non-Javadoc)
	 * @see app.model.Repository#countById(long, app.model.ResultCallback)
	 */
	@Override
	public final int countById(long t, ResultCallback listener) {
		// Passes t as the first bound and -1 as the second; for example, countById(5000) sends
		// older=5 and younger=-1.
		return requestPosts(t, -1, listener);
	}

	/* (non-Javadoc)
	 * @see app.model.Repository#removeById(long, app.model.ResultCallback)
	 */
	@Override
    public final int removeById(long t, ResultCallback listener) {
        // Long.MAX_VALUE milliseconds clamp to Integer.MAX_VALUE seconds, so removeById(t) sends
        // older=Integer.MAX_VALUE and younger=t/1000.
        return requestPosts(Long.MAX_VALUE, t, listener);
    }
	
    /**
     * Converts both bounds from milliseconds to seconds, turns negative input into -1, and clamps
     * values above Integer.MAX_VALUE seconds. A null req gets a new object.
     */
    protected final JSONObject fillRequest(JSONObject req, long t1, long t2, int limit) {
        int older, younger;
        if (t1 >= 0){
        	long t1Seconds = t1 / 1000;
        	long maxPossibleValue = Integer.MAX_VALUE;
        	if (t1Seconds > maxPossibleValue)
        		older = (int) maxPossibleValue;
        	else
        		older = (int) t1Seconds;
        } else {
        	older = -1;
        }
        if (t2 >= 0){
        	long t2Seconds = t2 / 1000;
        	long maxPossibleValue = Integer.MAX_VALUE;
        	if (t2Seconds > maxPossibleValue)
        		younger = (int) maxPossibleValue;
        	else
        		younger = (int) t2Seconds;
        } else {
            younger = -1;
        }
        // The swap guarantees older is at least younger; for example, t1=2000 and t2=9000 give 2
        // and 9 seconds, so older=9 and younger=2 are sent.
        if (older < younger) {
            int older2 = younger;
            younger = older;
            older = older2;
        }
        if (req == null)
            req = new JSONObject();
        JSONObject getPostsList = new JSONObject();
        try {
            req.putOpt("getPostsList", getPostsList);
            if (filter != null) {
                JSONObject f = filter.toJson();
                // An empty filter object is left out of the request.
                if (f.length() > 0)
                	getPostsList.putOpt("filter", f);
            }
            getPostsList.putOpt("older", older);
            getPostsList.putOpt("younger", younger);
            getPostsList.putOpt("returnDeleted", true);
            getPostsList.putOpt("count", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return req;
    }
    
	private int requestPosts(long t1, long t2, ResultCallback l) {
		JSONObject req = new JSONObject();
		req = fillRequest(req, t1, t2, 10);

		Account user = session.getCurrentUser();
		// The current user's getCreatedTime value becomes the ownerID under which parsePosts looks
		// up posts.
		long id = user.getCreatedTime();
		PostsListHandler handler = new PostsListHandler(this, id);
		int seqID = session.sendRequest(req, l, handler);
		PooledLocalDelivery fwd = PooledLocalDelivery.obtain(this, l);
		// The cache query gets the range ordered low to high and the same seqID as the server
		// request; for countById(t) that range is -1 to t.
		cacheManager.enqueueRequest(Math.min(t2, t1), Math.max(t2, t1), filter, user, seqID, fwd);
		return seqID;
	}
	
	@Override
    public final String toString() {
		int s = posts.size();
		StringBuffer buf = new StringBuffer();
		ChatMessage msg;
		for (int a = 0; a < s; a++) {
			msg = (ChatMessage) posts.get(a);
			buf.append(msg.toString()).append('\n');
		}
		// Drops the trailing newline, so the posts are joined without one at the end.
		if (buf.length() > 0)
			buf.deleteCharAt(buf.length() - 1);
		return buf.toString();
    }

	/* (non-Javadoc)
	 * @see app.model.Repository#getAll()
	 */
	@Override
	public final ArrayList getAll() {
	    return posts;
	}
	
    /**
     * Each post's date arrives in seconds and is stored in milliseconds, and optional fields stay
     * null when absent. Posts are fetched from the post manager by id and owner, so the same
     * OfflinePost object is updated in place with fromServer=true. Its listeners fire only on real
     * changes.
     */
    protected final synchronized ArrayList parsePosts(JSONObject resp, long ownerID) {
        LrBackendLog.checkDebugThree();
        ArrayList res = new ArrayList();
        // A reply without posts is marked processed and yields an empty list without touching the
        // feed or reading postsDeleted.
        if (! resp.has("posts")) {
            try {
				resp.put("processed", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
            return res;
        }
        try {
            JSONArray posts = resp.getJSONArray("posts");
            int s = posts.length();
            JSONObject o;
            long id, postTime, usrID;
            String txt, img;
            int kind, count;
            boolean isRead;
            Long partnerId, imgID;
            Integer imgDispCount, welcomeIndex;
            UserEntity usr;
            OfflinePost msg;
            for (int a = 0; a < s; a++) {
                o = posts.getJSONObject(a);
                id = o.getLong("id");
                txt = o.optString("txt", null);
                img = o.optString("img", null);
                postTime = o.getLong("date") * 1000;
                usrID = o.getLong("usr");
                kind = o.optInt("likes");
                isRead = o.optBoolean("isLiked");
                partnerId = null;
                if (o.has("displayTime"))
                	partnerId = o.optLong("displayTime");
                imgID = null;
                if (o.has("imgID"))
                	imgID = o.getLong("imgID");
                imgDispCount = null;
                if (o.has("imgDispCount"))
                	imgDispCount = o.getInt("imgDispCount");
                welcomeIndex = null;
                if (o.has("welcomeIndex"))
                	welcomeIndex = o.getInt("welcomeIndex");
				usr = userStore.getUser(usrID);
				msg = this.session.getPostManager().getPost(id, ownerID);
				msg.update(true, txt, img, imgID, postTime, kind, isRead, partnerId, imgDispCount, usr, welcomeIndex);
				res.add(msg);
            }
            // Deleted ids are resolved to their OfflinePost objects and handed to
            // OfflineStorage.enqueueList.
            if (resp.has("postsDeleted")) {
            	JSONArray postsDeleted = resp.getJSONArray("postsDeleted");
            	s = postsDeleted.length();
            	ArrayList list = new ArrayList(s);
            	for (int a = 0; a < s; a++) {
            		id = postsDeleted.getLong(a);
            		msg = this.session.getPostManager().getPost(id, ownerID);
            		list.add(msg);
            	}
            	this.cacheManager.enqueueList(list);
            }
			resp.put("processed", true);
        } catch (JSONException e) {
            // On a JSON error, the posts parsed so far are still merged and returned, but
            // processed is not set.
            e.printStackTrace();
        }
        insertPosts(res);
        return res;
    }

    /**
     * Merges posts into the feed, which is kept newest first. Here ownerID holds each post's time,
     * and lastMaxPosttime holds the time of the last, oldest entry. A post older than that entry
     * is appended. Otherwise the feed is scanned from the newest entry, and the post goes in
     * before the first entry not newer than it, unless that entry has the same time and id, in
     * which case the post is skipped. Example: with times 30, 20, 10, a post at 5 is appended, one
     * at 25 lands at index 1, and the existing post at 20 is skipped.
     */
    protected final synchronized void insertPosts(ArrayList posts) {
        int s = posts.size();
        ChatMessage msg;
        long ownerID, lastMinPosttime = -1, lastMaxPosttime = -1;
        if (this.posts.size() > 0) {
        	lastMinPosttime = ((ChatMessage)this.posts.get(0)).getPostTime();
        	lastMaxPosttime = ((ChatMessage)this.posts.get(this.posts.size() - 1)).getPostTime();
        }
        for (int a = 0; a < s; a++) {
            msg = (ChatMessage) posts.get(a);
            ownerID = msg.getPostTime();
            // The first post for an empty feed has nothing to compare with and is added directly.
            if (a == 0 && lastMinPosttime < 0 && lastMaxPosttime < 0) {
            	this.posts.add(msg);
            	lastMinPosttime = ownerID;
            	lastMaxPosttime = ownerID;
            } else if (ownerID < lastMaxPosttime) {
            	this.posts.add(msg);
            	lastMaxPosttime = ownerID;
            } else {
            	int a2 = 0, s2 = this.posts.size();
            	long postTime;
            	while (a2 < s2) {
            		postTime = ((ChatMessage)this.posts.get(a2)).getPostTime();
            		if (ownerID < postTime) {
            			a2++;
            		} else if (ownerID == postTime && ((ChatMessage) this.posts.get(a2)).getID() == msg.getID()) {
                        break;
            		} else {
            			this.posts.add(a2, msg);
            			lastMinPosttime = ownerID;
            			break;
            		}
            	}
            }
        }
    }

	/*
	 * (non-Javadoc)
	 * @see app.model.Repository#remove(app.model.ChatMessage, app.model.ResultCallback)
	 */
	@Override
	public final int remove(ChatMessage msg, ResultCallback l) {
		// Deletion is delegated to the post manager.
		return session.getPostManager().deletePost(msg, l);
	}
	
	protected final synchronized void removePost(ChatMessage msg) {
		posts.remove(msg);
	}
}
