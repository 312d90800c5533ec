/*
 * Keeps a time-ordered cache of live pictures and builds the requests that fetch, like and count
 * views of them, each sent through the client's sendRequest with a matching parser. syncRange
 * builds a getLivePicsList request, and LivePicsParser passes the reply to parsePics, which
 * creates Pictures and merges them into the cache. addSyncItem sets the filter for later requests
 * and empties the cache.
 */
package app.user;

import app.filter.GroupCondition;
import app.model.MessageSource;
import app.model.Notification2;
import app.model.ResultCallback;
import app.model.Store;
import app.model.Synchronizer;
import app.model.UserEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LivePicsList implements Synchronizer {
    Store store;
    AppFormats client;
    private GroupCondition filter;
    /**
     * Cached pictures, newest first: parsePics keeps the entries in non-increasing timestamp
     * order.
     */
    private ArrayList pics;

    protected LivePicsList(AppFormats client, Store store) {
        this.pics = new ArrayList(30);
        this.client = client;
        this.store = store;
    }

    /**
     * Sends a like for the picture; LikeResponseHandler marks it liked when the reply parses
     * without error.
     */
    final int sendLike(Notification2 picture, ResultCallback callback) {
        JSONObject obj = new JSONObject();
        try {
            JSONObject sendQuick = new JSONObject();
            obj.putOpt("sendQuick", sendQuick);
            // Only profile and post pictures get an action; any other source sends sendQuick
            // without one.
            if (picture.getSource() == MessageSource.PROFILE) {
                sendQuick.putOpt("action", "likeImgAvatar");
            } else if (picture.getSource() == MessageSource.POST) {
                sendQuick.putOpt("action", "likeImgPost");
            }
            sendQuick.putOpt("imgID", picture.getID());
            sendQuick.putOpt("to", picture.getSender().getCreatedTime());
            sendQuick.putOpt("state", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LikeResponseHandler parser = new LikeResponseHandler(this, picture);
        return this.client.sendRequest(obj, callback, parser);
    }

    /**
     * Asks the server to increment a post picture's display count, identified by its id and the
     * current user's getCreatedTime value; ViewCountHandler parses the reply.
     */
    final int incrementDisplayCount(Picture picture, ResultCallback callback) {
        JSONObject obj = new JSONObject();
        try {
            JSONObject increment = new JSONObject();
            obj.putOpt("picDisplayCountInc", increment);
            increment.putOpt("type", "post");
            increment.putOpt("pk", picture.id);
            increment.putOpt("user", this.client.getCurrentUser().getCreatedTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ViewCountHandler parser = new ViewCountHandler(this, picture);
        return this.client.sendRequest(obj, callback, parser);
    }

    @Override
    public final void addSyncItem(GroupCondition filter) {
        this.filter = filter;
        // Clearing the cache means the first picture of the next reply starts it afresh.
        this.pics.clear();
    }

    /**
     * Adds a getLivePicsList section to baseObj, or to a new object when baseObj is null, and
     * returns that object. This lets the section share one request with other sections already in
     * baseObj.
     */
    protected final JSONObject buildRequest(JSONObject baseObj, long startTime, long endTime, int count) {
        if (baseObj == null) {
            baseObj = new JSONObject();
        }
        JSONObject request = new JSONObject();
        try {
            // An empty filter JSON is left out rather than sent as an empty object.
            baseObj.putOpt("getLivePicsList", request);
            if (this.filter != null) {
                JSONObject filterJson = this.filter.toJson();
                if (filterJson.length() > 0) {
                    request.putOpt("filter", filterJson);
                }
            }
            request.putOpt("count", count);
            // The interval is sent in seconds
            long from = Math.min(startTime, endTime) / 1000L;
            // Times are in milliseconds and may come in either order: startTime 5000 and endTime
            // 2000 give from 2 and to 5.
            long to = Math.max(startTime, endTime) / 1000L;
            from = from > 2147483647L ? 2147483647L : from;
            to = to / 1000L > 2147483647L ? 2147483647L : to;
            JSONArray interval = new JSONArray();
            interval.put(from);
            interval.put(to);
            request.putOpt("interval", interval);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseObj;
    }

    @Override
    public final int syncRange(long startTime, long endTime, ResultCallback callback) {
        // Each sync requests a count of 20 pictures over the interval.
        JSONObject request = this.buildRequest(null, startTime, endTime, 20);
        LivePicsParser parser = new LivePicsParser(this);
        return this.client.sendRequest(request, callback, parser);
    }

    /**
     * Lists the cached pictures one per line, with no trailing newline; an empty cache gives an
     * empty string.
     */
    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        int pCount = this.pics.size();
        for (int i = 0; i < pCount; ++i) {
            sb.append(((Notification2)this.pics.get(i)).toString()).append('\n');
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Parses a getLivePicsList reply and merges its pictures into the cache, one call at a time
     * because the method is synchronized. The returned list holds every parsed entry in reply
     * order, including entries that were already cached.
     */
    protected final synchronized ArrayList parsePics(JSONObject obj) {
        LrBackendLog.checkDebugThree();
        ArrayList newPics = new ArrayList();
        // A reply without pics yields an empty list but is still marked processed.
        if (!obj.has("pics")) {
            try {
                obj.put("processed", true);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                JSONArray pics = obj.getJSONArray("pics");
                int count = pics.length();
                // firstTime and lastTime hold the timestamps at the head and tail of the cache, or
                // -1 when it is empty.
                long lastTime = -1L;
                long firstTime = -1L;
                
                if (this.pics.size() > 0) {
                    firstTime = ((Notification2)this.pics.get(0)).getTimestamp();
                    lastTime = ((Notification2)this.pics.get(this.pics.size() - 1)).getTimestamp();
                }

                for (int i = 0; i < count; ++i) {
                    JSONObject picObj = pics.getJSONObject(i);
                    long id = picObj.getLong("id");
                    String url = picObj.optString("url", null);
                    // date arrives in seconds and is stored in milliseconds.
                    long date = picObj.getLong("date") * 1000L;
                    long userId = picObj.getLong("usr");
                    String title = picObj.getString("name");
                    int width = picObj.getInt("width");
                    int height = picObj.getInt("height");
                    String typeStr = picObj.getString("type");
                    
                    // The user comes from the store by id; a type other than post or profile
                    // leaves the source null.
                    UserEntity user = this.store.getUser(userId);
                    MessageSource source = null;
                    if (typeStr != null) {
                        if (typeStr.equals("post")) {
                            source = MessageSource.POST;
                        } else if (typeStr.equals("profile")) {
                            source = MessageSource.PROFILE;
                        }
                    }
                    
                    int likes = picObj.optInt("likes");
                    boolean liked = picObj.optBoolean("isLiked");
                    Long displayTime = null;
                    if (picObj.has("displayTime")) displayTime = picObj.optLong("displayTime");
                    Integer imgDispCount = null;
                    if (picObj.has("imgDispCount")) imgDispCount = picObj.getInt("imgDispCount");
                    
                    Picture picture = new Picture(this, id, url, title, date, source, width, height, user, likes, liked, displayTime, imgDispCount);
                    newPics.add(picture);
                    
                    // Merge into the cached list, which is kept ordered by time
                    if (i == 0 && firstTime < 0L && lastTime < 0L) {
                        // Only the first entry of a reply into an empty cache takes this path, and
                        // it seeds both bounds.
                        this.pics.add(picture);
                        lastTime = date;
                        firstTime = date;
                        continue;
                    }
                    
                    // An entry not older than the tail is inserted before the first cached entry
                    // whose time is not later than its own. With cached times 300, 200 and 100, a
                    // date of 250 goes at index 1.
                    if (date >= lastTime) {
                        int localSize = this.pics.size();
                        int insertIdx = 0;
                        while (insertIdx < localSize) {
                            long picTime = ((Notification2)this.pics.get(insertIdx)).getTimestamp();
                            if (date < picTime) {
                                insertIdx++;
                                continue;
                            }
                            // An entry with the same time and id is already cached
                            if (date != picTime || ((Notification2)this.pics.get(insertIdx)).getID() != id) {
                                // Only the first cached entry at an equal time is compared for a
                                // matching id.
                                this.pics.add(insertIdx, picture);
                                firstTime = date;
                            }
                            break;
                        }
                    } else {
                        this.pics.add(picture);
                        lastTime = date;
                    }
                }
                // If a JSONException interrupts the loop, processed is not set, the returned list
                // holds only the entries parsed before it, and the entries already merged stay
                // cached.
                obj.put("processed", true);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return newPics;
    }
}
