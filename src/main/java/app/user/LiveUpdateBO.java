/*
 * Runs a background polling loop that keeps the signed-in user's live data current. Each poll
 * packs everything into one JSON request: chat-list queries, position and online status, roulette
 * action, post and picture lists, and cache and user refreshes. Responses are applied under this
 * object's lock. Post, picture and chat results are matched back to their filters by hashCode ids,
 * and chat messages are de-duplicated, held back or counted before listeners are told. Mode and
 * filter setters cancel and repost tasks on a private handler thread. The filter setters delay
 * that repost by the retry delay for the current mode.
 */
package app.user;

import app.filter.AndCondition;
import app.filter.GroupCondition;
import app.filter.HybridCondition;
import app.filter.OrCondition;
import app.filter.rule.DeleteDateCondition;
import app.filter.rule.IncomingCondition;
import app.filter.rule.OutgoingCondition;
import app.filter.rule.ReadDateCondition;
import app.filter.rule.SentDateCondition;
import app.model.ChatFilter;
import app.model.ChatSession;
import app.model.FilterItem;
import app.model.FilterListener;
import app.model.Item;
import app.model.ItemList;
import app.model.Message;
import app.model.MessageQueue;
import app.model.GroupMessage;
import app.model.OnlineStatus;
import app.model.Registrable;
import app.model.Repository;
import app.model.RunReason;
import app.model.Storage;
import app.model.Synchronizer;
import app.model.TextMessage;
import app.model.ApiException;
import app.net.ApiError;
import app.user.util.ImageListUtils;
import app.util.LiveUpdateHost;

import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state changes are synchronized on this instance, so request building, response application
 * and filter changes never interleave. The listener list is copy-on-write, so adding or removing a
 * listener needs no lock and iteration never fails on concurrent change.
 */
public final class LiveUpdateBO implements Storage, LiveUpdateHost {
    final Handler handler;
    private final AppFormats session;
    private final Runnable startTask;
    final Runnable pollTask;
    private final Runnable delayedPollTask;
    final Runnable chatActionTask;
    ChatSession dataSource;
    /**
     * Run mode. getOnlineStatus maps 0 to ONLINE_MOBILE, 1 to AWAY_MOBILE and anything else to
     * OFFLINE. Only mode 0 sends post, picture, cache and chat-action requests. Mode 2 stops the
     * filter setters from rescheduling.
     */
    byte mode;
    private final HandlerThread liveUpdateThread;
    private GroupCondition[] postFilters;
    private GroupCondition[] pictureFilters;
    private Repository[] postBOs;
    private Synchronizer[] pictureBOs;
    private Location lastSentLocation;
    private OnlineStatus onlineStatus;
    private Location currentLocation;
    private long lastPositionTime;
    /**
     * Lower bound of the time window for the next chat, post and picture query. It is replaced by
     * each accepted response's timestamp, converted from seconds to milliseconds.
     */
    private long lastTimestamp;
    private int picturesLimit;
    private int postsLimit;
    private int chatsLimit;
    final CopyOnWriteArrayList listeners;
    private HybridCondition chatFilter;
    private FilterItem[] chatFilters;
    private HashMap chatFilterMap;
    private MessageQueue chatBO;
    private DeleteDateCondition awayCounter;
    private SentDateCondition onlineCounter;
    private ReadDateCondition mobileCounter;
    /**
     * Messages held back by moveUnnamedItems because their contact has no name yet. addMissing
     * merges them into the next update's batch.
     */
    private final ArrayList removedItems;
    /**
     * Messages parsed from the response currently being applied. The list is emptied once the
     * batch has been delivered.
     */
    private final ArrayList newItems;
    /**
     * The last delivered batch, kept only so removeDuplicates can drop messages the server sends
     * again.
     */
    private final ArrayList previousItems;
    /**
     * Start of the chat-action query window. The first sendChatActions that finds chat queues sets
     * it to server time; a run that finds none puts it back to 0.
     */
    long chatActionTime;
    private final SentDateCondition chatActionCounter;
    private final ReadDateCondition chatActionLimiter;
    private HybridCondition chatActionFilter;
    private HashMap counterMap;
    long initialDelay;
    long[] retryDelays;
    long mobileOnlineInterval;
    long awayInterval;
    long positionThreshold;

    protected LiveUpdateBO(AppFormats session, ChatSession dataSource) {
        this.initialDelay = 1000L;
        // Indexed by mode: a filter change in mode 0 polls again after 5000 ms, in mode 1 after
        // 30000 ms. The setters here only index it when mode is not 2, so they never read the last
        // entry.
        this.retryDelays = new long[]{5000L, 30000L, -1L};
        this.mobileOnlineInterval = 30000L;
        this.awayInterval = 300000L;
        this.positionThreshold = 1000L;
        this.lastSentLocation = new Location("live update");
        this.onlineStatus = OnlineStatus.OFFLINE;
        this.currentLocation = new Location("live update");
        this.listeners = new CopyOnWriteArrayList();
        this.chatFilterMap = new HashMap();
        // These three date conditions start open up to Long.MAX_VALUE. buildChatFilter places
        // these same objects inside chatFilter, so sendLiveUpdate narrows the lower bound in place
        // without rebuilding the filter.
        this.awayCounter = new DeleteDateCondition(9223372036854775807L);
        this.onlineCounter = new SentDateCondition(0L, 9223372036854775807L);
        this.mobileCounter = new ReadDateCondition(9223372036854775807L);
        this.removedItems = new ArrayList();
        this.newItems = new ArrayList();
        this.previousItems = new ArrayList();
        this.chatActionCounter = new SentDateCondition(0L, 9223372036854775807L);
        this.chatActionLimiter = new ReadDateCondition(9223372036854775807L);
        // Matches incoming messages within chatActionCounter's range, or outgoing messages within
        // chatActionLimiter's range. sendChatActions sets both ranges to start at chatActionTime,
        // so one query covers both directions since the window began.
        this.chatActionFilter = new OrCondition(new HybridCondition[]{new AndCondition(new HybridCondition[]{this.chatActionCounter, new IncomingCondition((byte)0)}), new AndCondition(new HybridCondition[]{this.chatActionLimiter, new OutgoingCondition((byte)0)})});
        this.counterMap = new HashMap();
        // Starts stopped; nothing is scheduled until setMode switches to 0.
        this.mode = 2;
        // A dedicated looper thread, started at once so getLooper can return it. Every task posted
        // through handler then runs there instead of on the caller's thread.
        this.liveUpdateThread = new HandlerThread("LiveUpdateLooper", 1);
        this.liveUpdateThread.start();
        handler = new Handler(this.liveUpdateThread.getLooper() );
        this.session = session;
        this.dataSource = dataSource;
        // Restores the saved timestamp, so the first poll asks only for changes after the last
        // saved update.
        this.lastTimestamp = this.session.getLastLiveUpdate();
        // Each task wraps this instance. setMode posts startTask and chatActionTask, and the
        // filter setters post delayedPollTask.
        this.pollTask = new PeriodicRefreshTask(this);
        this.startTask = new RunningModeChangeTask(this);
        this.delayedPollTask = new FiltersChangeTask(this);
        this.chatActionTask = new RefreshTask(this);
    }

    @Override
    public final synchronized void addItems(GroupCondition... filters) {
        // Installs the post-list filters. A null array clears them; otherwise it builds one
        // repository per filter at the same index. applyLiveUpdate relies on that index alignment
        // to pair a response entry with its repository.
        this.postFilters = filters;
        if (filters == null) {
            this.postBOs = null;
        } else {
            this.postBOs = new Repository[filters.length];

            for(int i = 0; i < filters.length; ++i) {
                this.postBOs[i] = this.session.getPostManager().getThread("defaultPostsLiveUpdateBO82692154", this.session.getUserCache());
                this.postBOs[i].add(filters[i]);
            }
        }

        // Removing both tasks first leaves at most one pending poll, so rapid filter changes
        // collapse into a single request. In mode 2 nothing is reposted and the new filters wait
        // for the next start. Example: in mode 1 the poll runs 30000 ms after the last change.
        this.handler.removeCallbacks(this.pollTask);
        this.handler.removeCallbacks(this.delayedPollTask);
        if (this.mode != 2) {
            this.handler.postDelayed(this.delayedPollTask, this.retryDelays[this.mode]);
            return;
        }
    }

    @Override
    public final synchronized void removeItems(GroupCondition... filters) {
        // Despite the name, this installs picture-list filters. It uses the same null-clears and
        // index-aligned scheme as addItems, with one LivePicsList per filter.
        this.pictureFilters = filters;
        if (filters == null) {
            this.pictureBOs = null;
        } else {
            this.pictureBOs = new Synchronizer[filters.length];

            for(int i = 0; i < filters.length; ++i) {
                this.pictureBOs[i] = new LivePicsList(this.session, this.session.getUserCache());
                this.pictureBOs[i].addSyncItem(filters[i]);
            }
        }

        this.handler.removeCallbacks(this.pollTask);
        this.handler.removeCallbacks(this.delayedPollTask);
        if (this.mode != 2) {
            this.handler.postDelayed(this.delayedPollTask, this.retryDelays[this.mode]);
            return;
        }
    }

    @Override
    public final synchronized void addFilterItems(FilterItem... items) {
        // Dropping chatFilter makes the next sendLiveUpdate rebuild the combined condition from
        // the new items. A non-empty array replaces the name map and creates a fresh marker queue.
        // A null element throws IllegalArgumentException, and by then chatFilters already holds
        // the array and the earlier items are in the map. If two items share a name, the later one
        // wins in the map.
        this.chatFilter = null;
        if (items != null && items.length != 0) {
            this.chatFilterMap.clear();
            this.chatFilters = items;
            this.chatBO = this.session.getStatusManager().createMarkerQueue(SharedInstance.getInstance());

            for(int i = 0; i < this.chatFilters.length; ++i) {
                FilterItem item = this.chatFilters[i];
                if (item == null) {
                    throw new IllegalArgumentException("The filter can be null but the wrapper can't be null");
                }

                this.chatFilterMap.put(item.getName(), item);
            }
        } else {
            // chatBO is kept while counters exist, because validateCounters and the chat query
            // also go through it.
            if (this.counterMap.size() == 0) {
                this.chatBO = null;
            }

            this.chatFilters = null;
            this.chatFilterMap.clear();
        }

        this.handler.removeCallbacks(this.pollTask);
        this.handler.removeCallbacks(this.delayedPollTask);
        if (this.mode != 2) {
            this.handler.postDelayed(this.delayedPollTask, this.retryDelays[this.mode]);
            return;
        }
    }

    @Override
    public final synchronized void addFilters(ChatFilter... filters) {
        // Counters are keyed by name, so a later filter with a duplicate name replaces the earlier
        // one. Null entries are skipped. Each counter is invalidated so validateCounters queries
        // it again. An empty or null array also drops chatBO, but only when no chat filter items
        // remain.
        this.counterMap.clear();
        this.chatFilter = null;
        if (filters != null && filters.length > 0) {
            ChatFilter filter;
            for(int i = 0; i < filters.length; ++i) {
                filter = filters[i];
                if(filter != null) {
                    filter.invalidate();
                    this.counterMap.put(filter.getName(), filter);
                }
            }
            if (this.chatBO == null && this.counterMap.size() > 0) {
                this.chatBO = this.session.getStatusManager().createMarkerQueue(SharedInstance.getInstance());
            }
        } else if (this.chatFilterMap.size() == 0) {
            this.chatBO = null;
        }

        // Only does work in mode 0 with chatBO set. In other modes the invalidated counters wait
        // for a later validation.
        this.validateCounters();
    }

    @Override
    public final synchronized void reset() {
        // Sets the per-list limits sent as the last argument of the post, picture and chat list
        // requests. Until this runs, all three limits are 0, the int default.
        this.picturesLimit = 5;
        this.postsLimit = 5;
        this.chatsLimit = 5;
    }

    @Override
    public final void addFilterListener(app.model.FilterListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public final void removeFilterListener(app.model.FilterListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public final synchronized void setMode(byte newMode) {
        // Setting the current mode again does nothing. A change cancels pending poll, start and
        // chat-action tasks, and only a switch to 0 reposts start and chat action at once. Modes 1
        // and 2 leave nothing queued here, and a delayedPollTask already posted by a filter setter
        // is not removed.
        if (newMode != this.mode) {
            this.mode = newMode;
            this.handler.removeCallbacks(this.pollTask);
            this.handler.removeCallbacks(this.startTask);
            this.handler.removeCallbacks(this.chatActionTask);
            if (newMode != 2) {
                if (newMode == 0) {
                    this.handler.post(this.startTask);
                    this.handler.post(this.chatActionTask);
                    return;
                }
            }
        }
    }

    @Override
    public final byte getMode() {
        return this.mode;
    }

    @Override
    public final void addRunListener(RunReason reason) {
        // Runs a poll synchronously on the caller's thread, passing the reason through.
        this.sendLiveUpdate(reason);
    }

    /**
     * Builds one JSON request in sections: chat lists, position and status, roulette, item list,
     * then the mode-0-only lists and refresh merges. The user's createdTime, captured first, goes
     * to the result handler, and applyLiveUpdate ignores any response whose id no longer matches
     * the current user's createdTime.
     */
    public final synchronized void sendLiveUpdate(RunReason reason) {
        LrBackendLog.checkDebugOne();
        long createdTime = this.session.getCurrentUser().getCreatedTime();
        Registrable registrable = this.session.getChatManager().getRegistrable();
        JSONObject request = new JSONObject();
        try {
            JSONObject liveUpdate;
            // The labelled block lets the push-registered case skip the chat query with break.
            // Building the rest of the request still continues.
            chatsRequest: {
                liveUpdate = new JSONObject();
                request.put("liveUpdate", liveUpdate);
                // with a registered push channel chats arrive by push, so only the counters are validated
                if (registrable != null && registrable.isRegistered()) {
                    if (reason != RunReason.PUSH_SERVICE_CHAT && reason != RunReason.PERIODIC_ALARM) {
                        this.validateCounters();
                        break chatsRequest;
                    }
                }

                // && binds tighter than ||, so the chat query is built when any counter exists, or
                // when both chatBO and chat filter items are set.
                if (this.counterMap.size() > 0 || this.chatBO != null && this.chatFilters != null) {
                    // Moves the lower bound of the shared date conditions to the last applied
                    // update. The server then returns only chat messages newer than that.
                    this.awayCounter.setRange(this.lastTimestamp, 9223372036854775807L);
                    this.onlineCounter.setRange(this.lastTimestamp, 9223372036854775807L);
                    this.mobileCounter.setRange(this.lastTimestamp, 9223372036854775807L);
                    if (this.chatFilter == null) {
                        this.chatFilter = this.buildChatFilter();
                    }

                    this.validateCounters();
                    JSONObject chatsList = new JSONObject();
                    // The id is the combined filter's hashCode. On the response side, an entry
                    // whose id no longer equals the current chatFilter's hashCode is only logged,
                    // not applied.
                    chatsList.put("id", this.chatFilter.hashCode());
                    ChatController.buildMessagesRequest(chatsList, this.chatBO.getConversation(), null, this.chatFilter, this.chatsLimit);
                    if (liveUpdate.has("chatsLists")) {
                        liveUpdate.getJSONArray("chatsLists").put(chatsList);
                    } else {
                        JSONArray chatsLists = new JSONArray();
                        chatsLists.put(chatsList);
                        liveUpdate.put("chatsLists", chatsLists);
                    }
                }
            }

            if (this.session.getCurrentUser().isLoggedIn()) {
                OnlineStatus status = this.getOnlineStatus();
                long elapsed = this.session.getServerTime() - this.lastPositionTime;
                this.currentLocation.setLatitude(this.session.getCurrentUser().getLatitude());
                this.currentLocation.setLongitude(this.session.getCurrentUser().getLongitude());
                // Position and status are sent when any of these holds: the status changed; online
                // mobile and more than 30000 since the last send; away and more than 300000; or
                // moved more than 1000 metres, as Location.distanceTo returns metres. Example:
                // ONLINE_MOBILE with 40000 elapsed gives 40000 > 30000, so it sends.
                if (status != this.onlineStatus || status == OnlineStatus.ONLINE_MOBILE && elapsed > this.mobileOnlineInterval || status == OnlineStatus.AWAY_MOBILE && elapsed > this.awayInterval || this.currentLocation.distanceTo(this.lastSentLocation) > this.positionThreshold) {
                    JSONObject positionRequest = new JSONObject();
                    request.put("setPositionAndOnlineStatus", positionRequest);
                    // Coordinates are left out when either one is exactly 0; the status is still
                    // sent.
                    if (this.currentLocation.getLatitude() != 0.0D && this.currentLocation.getLongitude() != 0.0D) {
                        positionRequest.put("lat", this.currentLocation.getLatitude());
                        positionRequest.put("lon", this.currentLocation.getLongitude());
                    }

                    positionRequest.put("status", ExtendedUser.STATUSES[status.getIndex()]);
                    // Records what was sent, so the next poll compares against it and does not
                    // resend an unchanged status.
                    this.lastPositionTime = this.session.getServerTime();
                    this.lastSentLocation.set(this.currentLocation);
                    this.onlineStatus = status;
                }
            }

            // This IllegalArgumentException is not a JSONException, so it escapes the catch below
            // and no request is sent at all.
            if (this.session.getNotifier().active) {
                ChatRoulette roulette = this.session.getNotifier();
                if (!roulette.appContext.getCurrentUser().isLoggedIn()) {
                    throw new IllegalArgumentException("The current user must be logged in to refresh the chat roulette");
                }

                roulette.sendAction(null, roulette.enabled ? RouletteAction.ENTER : RouletteAction.WATCHING);
            }

            if (this.session.getCurrentUser().isLoggedIn()) {
                ItemList itemList = this.session.getCurrentUser().getItemList();
                Item[] items = itemList.getItems();
                if (items != null) {
                    for(int i = 0; i < items.length; ++i) {
                        itemList.addItem(items[i], null);
                    }
                }
            }

            // Post and picture lists, cache and user refreshes, and push registration are only
            // requested in mode 0.
            if (this.mode == 0) {
                JSONArray lists;
                JSONObject listRequest;
                int i;
                if (this.postBOs != null) {
                    lists = new JSONArray();

                    for(i = 0; i < this.postBOs.length; ++i) {
                        Repository postBO = this.postBOs[i];
                        listRequest = new JSONObject();
                        // A list without a filter gets id 0. applyLiveUpdate uses the same rule to
                        // find the list again.
                        GroupCondition filter = this.postFilters[i];
                        int filterId;
                        if (filter != null) {
                            filterId = filter.hashCode();
                        } else {
                            filterId = 0;
                        }

                        listRequest.put("id", filterId);
                        ((ResultReceiver)postBO).fillRequest(listRequest, 9223372036854775807L, this.lastTimestamp, this.postsLimit);
                        lists.put(listRequest);
                    }

                    // An empty repository array adds no postsLists key at all.
                    if (lists.length() > 0) {
                        liveUpdate.put("postsLists", lists);
                    }
                }

                if (this.pictureBOs != null) {
                    lists = new JSONArray();

                    for(i = 0; i < this.pictureBOs.length; ++i) {
                        Synchronizer pictureBO = this.pictureBOs[i];
                        listRequest = new JSONObject();
                        GroupCondition filter = this.pictureFilters[i];
                        int filterId;
                        if (filter != null) {
                            filterId = filter.hashCode();
                        } else {
                            filterId = 0;
                        }

                        listRequest.put("id", filterId);
                        ((LivePicsList) pictureBO).buildRequest(listRequest, 9223372036854775807L, this.lastTimestamp, this.picturesLimit);
                        lists.put(listRequest);
                    }

                    if (lists.length() > 0) {
                        liveUpdate.put("picturesLists", lists);
                    }
                }

                // merge returns the combined object, so request must be reassigned each time for
                // the parts to accumulate.
                JSONObject cacheRequest = ((UserCache)this.session.getUserCache()).buildSmallUpdateJson(this.mode);
                if (cacheRequest != null) {
                    request = ImageListUtils.merge(request, cacheRequest);
                }

                UserCache userCache = (UserCache)this.session.getUserCache();
                ArrayList userIds = userCache.getUsersToUpdate(this.mode);
                JSONObject usersRequest;
                if (userIds != null) {
                    usersRequest = UserCache.buildRequestJson(new UserIdsRequest(userCache, userIds), null, null);
                } else {
                    usersRequest = null;
                }

                if (usersRequest != null) {
                    request = ImageListUtils.merge(request, usersRequest);
                }

                // An unregistered push channel is registered during a mode 0 poll. Once it is
                // registered, later polls skip the chat query unless the reason is a push chat or
                // periodic alarm.
                if (registrable != null && !registrable.isRegistered()) {
                    this.session.getChatManager().register(registrable);
                }

                JSONObject userRequest = ((CurrentUser)this.session.getCurrentUser()).getRefreshRequest(this.mode);
                if (userRequest != null) {
                    request = ImageListUtils.merge(request, userRequest);
                }

                JSONObject participantRequest = this.session.serverGlobals.buildRefreshRequest(this.mode);
                if (participantRequest != null) {
                    request = ImageListUtils.merge(request, participantRequest);
                }
            }
        } catch (JSONException e) {
            // On a JSON failure the trace is printed and the partly built request is still sent.
            e.printStackTrace();
        }

        ViewMarkHandler resultHandler = new ViewMarkHandler(this, createdTime);
        LiveUpdateDeliveryListener deliveryListener = new LiveUpdateDeliveryListener(this, registrable);
        this.session.sendRequest(request, deliveryListener, resultHandler);
    }

    /**
     * Used for picture results, and only while picture filters are installed. Each non-null
     * listener gets the same list through onItemsUpdated.
     */
    private void notifyPostsChanged(ArrayList items) {
        if (this.pictureFilters != null && this.listeners != null) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                app.model.FilterListener listener = (app.model.FilterListener)iterator.next();
                if (listener != null) {
                    listener.onItemsUpdated(items);
                }
            }
        }
    }

    /**
     * Delivers one filter item's matches to every non-null listener, while chat filter items are
     * installed.
     */
    private void notifyChatsChanged(ArrayList items, FilterItem filterItem) {
        if (this.chatFilters != null && this.listeners != null) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                app.model.FilterListener listener = (app.model.FilterListener)iterator.next();
                if (listener != null) {
                    listener.onItemAdded(items, filterItem);
                }
            }
        }
    }

    /**
     * Called at the end of every accepted response, even one that changed nothing.
     */
    private void notifyListeners() {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            app.model.FilterListener listener = (app.model.FilterListener)iterator.next();
            if (listener != null) {
                listener.onReset();
            }
        }
    }

    /**
     * Static with package access, so the request callbacks can report an ApiException to every
     * non-null listener.
     */
    static void notifyError(LiveUpdateBO liveUpdate, ApiException error) {
        Iterator iterator = liveUpdate.listeners.iterator();

        while(iterator.hasNext()) {
            app.model.FilterListener listener = (app.model.FilterListener)iterator.next();
            if (listener != null) {
                listener.onError(error);
            }
        }
    }

    // lets the response handlers apply a live update under this object's lock
    static void applyResponse(LiveUpdateBO liveUpdate, JSONObject json, long id) throws ApiError, JSONException {
        liveUpdate.applyLiveUpdate(json, id);
    }

    /**
     * Responses for a different user, compared by createdTime, are ignored entirely, and
     * lastTimestamp stays as it was. The server timestamp is in seconds: 1234 becomes 1234000 ms.
     */
    private synchronized void applyLiveUpdate(JSONObject json, long id) throws ApiError, JSONException {
        if (id == this.session.getCurrentUser().getCreatedTime()) {
            long timestamp = json.getLong("timestamp") * 1000L;
            boolean updated = false;
            if (json.has("liveUpdate")) {
                JSONObject liveUpdate = json.getJSONObject("liveUpdate");
                JSONArray postsLists = liveUpdate.optJSONArray("postsLists");
                if (this.postBOs != null && postsLists != null) {
                    for (int index = 0; index < postsLists.length(); ++index) {
                        JSONObject entry = postsLists.getJSONObject(index);
                        int filterId = entry.getInt("id");
                        JSONObject response = entry.getJSONObject("getPostsList");
                        boolean found = false;

                        for (int i = 0; i < this.postBOs.length; ++i) {
                            // an id of 0 stands for a list without filter
                            if ((filterId != 0 || this.postFilters[i] != null) && (this.postFilters[i] == null || filterId != this.postFilters[i].hashCode())) {
                                continue;
                            }

                            // The repository parses the response, and each non-null listener then
                            // receives the parsed posts through onItemsRemoved.
                            ArrayList posts = ((ResultReceiver) this.postBOs[i]).parsePosts(response, id);
                            GroupCondition[] filters = this.postFilters;
                            if (this.postFilters != null && this.listeners != null) {
                                Iterator iterator = this.listeners.iterator();

                                while (iterator.hasNext()) {
                                    app.model.FilterListener listener = (app.model.FilterListener) iterator.next();
                                    if (listener != null) {
                                        listener.onItemsRemoved(posts);
                                    }
                                }
                            }

                            updated = true;
                            found = true;
                            break;
                        }

                        // An entry with no matching list is only logged; the rest of the response
                        // is still applied.
                        if (!found) {
                            String logMessage = "LiveUpdate: Post index " + index + " with filter id " + filterId
                                    + " not found in the list";
                            LrBackendLog.checkDebugFive();
                        }
                    }
                }

                JSONArray picturesLists = liveUpdate.optJSONArray("picturesLists");
                if (this.pictureBOs != null && picturesLists != null) {
                    for (int index = 0; index < picturesLists.length(); ++index) {
                        JSONObject entry = picturesLists.getJSONObject(index);
                        int filterId = entry.getInt("id");
                        JSONObject response = entry.getJSONObject("getLivePicsList");
                        boolean found = false;

                        for (int i = 0; i < this.pictureBOs.length; ++i) {
                            if ((filterId != 0 || this.pictureFilters[i] != null) && (this.pictureFilters[i] == null || filterId != this.pictureFilters[i].hashCode())) {
                                continue;
                            }

                            // Pictures use the same id-matching rule as posts, and the parsed list
                            // goes to the listeners through notifyPostsChanged.
                            ArrayList pictures = ((LivePicsList) this.pictureBOs[i]).parsePics(response);
                            GroupCondition[] filters = this.postFilters;
                            this.notifyPostsChanged(pictures);
                            updated = true;
                            found = true;
                            break;
                        }

                        if (!found) {
                            String logMessage = "LiveUpdate: Pic index " + index + " with filter id " + filterId
                                    + " not found in the list";
                            LrBackendLog.checkDebugFive();
                        }
                    }
                }

                JSONArray chatsLists = liveUpdate.optJSONArray("chatsLists");
                if ((this.chatFilters != null || this.counterMap.size() > 0) && chatsLists != null) {
                    for (int index = 0; index < chatsLists.length(); ++index) {
                        JSONObject entry = chatsLists.getJSONObject(index);
                        int filterId = entry.getInt("id");
                        JSONObject response = entry.getJSONObject("getChatMessages");
                        boolean found = false;
                        // newItems is cleared first, so it holds only this response's messages.
                        // removeDuplicates then drops any message already delivered in the
                        // previous batch.
                        if (this.chatFilter != null && filterId == this.chatFilter.hashCode() && this.chatBO != null) {
                            this.newItems.clear();
                            ((ChatApi) this.session.getStatusManager()).parseMessages(response, (ChatController) this.chatBO, false, this.newItems);
                            this.removeDuplicates();
                            found = true;
                        }

                        if (!found) {
                            String logMessage = "LiveUpdate: Chat index " + index + " with filter id " + filterId
                                    + " not found in the list";
                            LrBackendLog.checkDebugFive();
                        }
                    }
                }
            }

            // This runs even when the response had no chat entries. Held-back messages are merged
            // in for another try, and if the result is still empty, removedItems is left
            // untouched.
            if (this.chatFilters != null || this.counterMap.size() > 0) {
                addMissing(this.newItems, this.removedItems);
                if (this.newItems.size() > 0) {
                    // Clearing first lets moveUnnamedItems refill removedItems with only the
                    // messages that are still unnamed.
                    this.removedItems.clear();
                    this.moveUnnamedItems();
                    // Counters are updated before the filter-item listeners are told.
                    // previousItems then becomes this batch for the next duplicate check.
                    this.updateCounters();
                    if (this.chatFilters != null) {
                        this.notifyFilteredChats();
                    }
                    this.previousItems.clear();
                    this.previousItems.addAll(this.newItems);
                    this.newItems.clear();
                    updated = true;
                }
            }

            // lastTimestamp advances on every accepted response, but the session copy is saved
            // only when something was actually applied.
            this.lastTimestamp = timestamp;
            if (updated && id == this.session.getCurrentUser().getCreatedTime()) {
                this.session.saveLastLiveUpdate(timestamp);
            }

            this.notifyListeners();
        }
    }

    /**
     * For each filter item, collects the matching messages from newItems in order. A copy is
     * handed to listeners, because matches is reused for the next item.
     */
    private void notifyFilteredChats() {
        ArrayList matches = new ArrayList(5);
        FilterItem[] items = this.chatFilters;
        int count = this.chatFilters.length;

        for(int i = 0; i < count; ++i) {
            FilterItem item = items[i];
            Iterator<Message> iterator = this.newItems.iterator();

            while(iterator.hasNext()) {
                Message message = iterator.next();
                // A matching message with no chat is kept if it is neither a TextMessage nor a
                // GroupMessage without member pairs. A TextMessage, or a GroupMessage without
                // pairs, is kept only when dataSource finds no chat for it.
                if (item.matches(message) && (((ChatMessageBase) message).chat != null || (!(message instanceof TextMessage) && (!(message instanceof GroupMessage) || ((GroupMessage)message).getMemberPairs() != null) || ((ChatApi)this.dataSource).findChatForMessage(message) == null))) {
                    matches.add(message);
                }
            }

            if (matches.size() > 0) {
                this.notifyChatsChanged((ArrayList)matches.clone(), item);
                matches.clear();
            }
        }

    }

    /**
     * Appends each source element that target does not already contain, judged by equals. Target's
     * order is kept. The cost is target size times source size.
     */
    private static void addMissing(Collection target, Collection source) {
        Iterator iterator = source.iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            if (!target.contains(element)) {
                target.add(element);
            }
        }

    }

    /**
     * For each counter, walks newItems from last to first between beginEdit and endEdit. A primary
     * match is inserted sorted into chats; it then either goes into displayChats, invalidating the
     * counter when addChat returns true, or adds 1 to the count. A secondary match removes the
     * first chat with the same ID, then either invalidates the counter or subtracts 1.
     */
    private void updateCounters() {
        Iterator keys = this.counterMap.keySet().iterator();

        while(true) {
            do {
                if (!keys.hasNext()) {
                    return;
                }

                String name = (String)keys.next();
                ChatCountImpl counter = (ChatCountImpl)this.counterMap.get(name);
                counter.beginEdit();
                int i = this.newItems.size() - 1;

                while(i >= 0) {
                    Message message = (Message)this.newItems.get(i);
                    if (counter.primaryType.matches(message)) {
                        ChatCountImpl.insertSorted(message, counter.chats);
                        if (counter.primaryType.isEnabled()) {
                            if (counter.addChat(message, counter.displayChats)) {
                                counter.invalidate();
                            }
                        } else {
                            counter.addCount(1);
                        }
                    } else if (counter.secondaryType != null && counter.secondaryType.matches(message)) {
                        LinkedList chats = counter.chats;
                        // The removal holds the chats list's monitor, so iteration and removal
                        // happen as one step.
                        synchronized(chats) {
                            ListIterator iterator = chats.listIterator();

                            while(iterator.hasNext()) {
                                if (((Message)iterator.next()).getID() == message.getID()) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }

                        if (counter.secondaryType.isEnabled()) {
                            counter.invalidate();
                        } else {
                            counter.addCount(-1);
                        }
                    }

                    --i;
                }

                counter.endEdit();
            } while(true);
        }
    }

    // messages whose contact has no name yet are held back for the next update
    private void moveUnnamedItems() {
        // A TextMessage counts as unnamed when its sender has no name, and a GroupMessage when its
        // first member has no name; any other message is kept. Iterator.remove allows removal
        // while walking the list.
        Iterator iterator = this.newItems.iterator();

        while(iterator.hasNext()) {
            Message message = (Message)iterator.next();
            boolean unnamed;
            if (message instanceof TextMessage) {
                unnamed = ((TextMessage)message).getSender().getName() == null;
            } else if (message instanceof GroupMessage && ((GroupMessage)message).getMembers()[0].getName() == null) {
                unnamed = true;
            } else {
                unnamed = false;
            }

            if (unnamed) {
                iterator.remove();
                this.removedItems.add(message);
            }
        }
    }

    /**
     * Drops a new message when a previous one has the same ID and the same chat reference,
     * compared with ==. For group messages, both must lack member pairs, or both have them with
     * equal first-pair second values. For text messages, both must have the same sent time. Mixed
     * types never count as duplicates.
     */
    private void removeDuplicates() {
        Iterator newIterator = this.newItems.iterator();

        while(newIterator.hasNext()) {
            Message message = (Message)newIterator.next();
            Iterator previousIterator = this.previousItems.iterator();

            while(previousIterator.hasNext()) {
                Message previous = (Message)previousIterator.next();
                boolean duplicate = false;
                if (message.getID() == previous.getID() && ((ChatMessageBase) message).chat == ((ChatMessageBase) previous).chat) {
                    if (message instanceof GroupMessage && previous instanceof GroupMessage) {
                        if (((GroupMessage)message).getMemberPairs() == null && ((GroupMessage)previous).getMemberPairs() == null) {
                            duplicate = true;
                        } else if (((GroupMessage)message).getMemberPairs() != null && ((GroupMessage)previous).getMemberPairs() != null && ((GroupMessage)message).getMemberPairs()[0].second == ((GroupMessage)previous).getMemberPairs()[0].second) {
                            duplicate = true;
                        }
                    } else if (message instanceof TextMessage && previous instanceof TextMessage && ((TextMessage)message).getSentTime() == ((TextMessage)previous).getSentTime()) {
                        duplicate = true;
                    }
                }

                if (duplicate) {
                    newIterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Only mode 0 sends anything. Chat queues whose conversation marker is a SharedInstance are
     * excluded; that is the same marker type this class passes when it creates chatBO. The
     * remaining queues get one combined messages, action-status and typing request.
     */
    final synchronized void sendChatActions() {
        LrBackendLog.checkDebugOne();
        if(this.mode != 0) {
            LrBackendLog.checkDebugOne();
        } else {
            ArrayList queues = ((ChatApi)this.dataSource).getChatsSnapshot();
            ArrayList peerQueues = new ArrayList(1);
            Iterator iterator = queues.iterator();

            while(iterator.hasNext()) {
                MessageQueue queue = (MessageQueue)iterator.next();
                if(queue.getConversation().getMarker() != null && queue.getConversation().getMarker() instanceof SharedInstance) {
                    peerQueues.add(queue);
                }
            }

            queues.removeAll(peerQueues);
            int count = queues.size();
            if(count > 0) {
                // The window start is fixed on the first run with queues and kept across later
                // runs. A run with no queues resets it to 0, so the next window starts fresh.
                if(this.chatActionTime == 0L) {
                    this.chatActionTime = this.session.getServerTime();
                }

                this.chatActionCounter.setRange(this.chatActionTime, 9223372036854775807L);
                this.chatActionLimiter.setRange(this.chatActionTime, 9223372036854775807L);
                JSONObject request = new JSONObject();
                // The message limit scales with the number of queues: 3 queues allow 30 messages.
                ChatController.buildMessagesRequest(request, null, queues, this.chatActionFilter, 10 * count);
                ChatController.buildActionStatusRequest(request, queues);
                JSONArray statuses = new JSONArray();
                ArrayList sentQueues = new ArrayList();

                try {
                    Iterator queueIterator = queues.iterator();

                    while(queueIterator.hasNext()) {
                        MessageQueue queue = (MessageQueue)queueIterator.next();
                        // Only queues that return a typing status are added to sentQueues, which
                        // is handed to ChatResponseHandler.
                        JSONObject status = ((ChatController)queue).buildTypingStatus();
                        if(status != null) {
                            statuses.put(status.getJSONObject("setChatActionStatus"));
                            sentQueues.add(queue);
                        }
                    }

                    if(statuses.length() > 0) {
                        request.put("setChatActionStatus", statuses);
                    }

                    // Sets "auto" to true on every chat-action request.
                    request.put("auto", true);
                } catch(JSONException e) {
                }

                ChatResponseHandler responseHandler = new ChatResponseHandler(this, sentQueues);
                RetryScheduleListener retryListener = new RetryScheduleListener(this);
                this.session.sendRequest(request, retryListener, responseHandler);
            } else {
                this.chatActionTime = 0L;
            }
        }
    }

    @Override
    public final FilterItem createSimpleFilter(String name, HybridCondition condition, boolean flag, boolean enabled, int limit) {
        return new ChatCountDefinition(this, name, condition, null, flag, enabled, false, limit, (byte)0);
    }

    @Override
    public final FilterItem createItemFilter(String name, HybridCondition condition, HybridCondition defaultCondition, boolean flag, int limit) {
        // Passes a default condition, forces enabled to true and passes true as the seventh
        // argument.
        return new ChatCountDefinition(this, name, condition, defaultCondition, flag, true, true, limit, (byte)0);
    }

    @Override
    public final ChatFilter createFilter(String name, FilterItem firstItem, FilterItem secondItem, int limit) {
        // The counter receives this object's listener list, so it reports to the same listeners as
        // the live update.
        return new ChatCountImpl(this, name, firstItem, secondItem, limit, this.listeners);
    }

    @Override
    public final ChatFilter getFilter(String name) {
        // Returns the counter registered by addFilters under that name, or null when none is
        // registered.
        return (ChatFilter)this.counterMap.get(name);
    }

    /**
     * useDefault becomes true if any chat filter item, or any counter's first or second item,
     * reports isDefault. Each item then contributes getValue(useDefault). The result is
     * AND(OR(item conditions), OR(online, mobile, plus away only with useDefault)). Example: one
     * chat item plus one counter with two items and no defaults gives AND(OR of 3, OR(online,
     * mobile)).
     */
    private HybridCondition buildChatFilter() {
        boolean useDefault = false;
        if (this.chatFilters != null) {
            FilterItem[] items = this.chatFilters;
            int count = this.chatFilters.length;

            for(int i = 0; i < count; ++i) {
                if (items[i].isDefault()) {
                    useDefault = true;
                    break;
                }
            }
        }

        if (!useDefault) {
            Iterator keys = this.counterMap.keySet().iterator();

            while(keys.hasNext()) {
                String name = (String)keys.next();
                ChatFilter filter = (ChatFilter)this.counterMap.get(name);
                if (filter.getFirstItem().isDefault()) {
                    useDefault = true;
                    break;
                }

                if (filter.getSecondItem() != null && filter.getSecondItem().isDefault()) {
                    useDefault = true;
                    break;
                }
            }
        }

        ArrayList conditions = new ArrayList();
        if (this.chatFilters != null) {
            FilterItem[] items = this.chatFilters;
            int count = this.chatFilters.length;

            for(int i = 0; i < count; ++i) {
                conditions.add(items[i].getValue(useDefault));
            }
        }

        Iterator keys = this.counterMap.keySet().iterator();

        while(keys.hasNext()) {
            String name = (String)keys.next();
            ChatFilter filter = (ChatFilter)this.counterMap.get(name);
            if (filter != null) {
                conditions.add(filter.getFirstItem().getValue(useDefault));
                if (filter.getSecondItem() != null) {
                    conditions.add(filter.getSecondItem().getValue(useDefault));
                }
            }
        }

        HybridCondition[] filterConditions = new HybridCondition[conditions.size()];
        conditions.toArray(filterConditions);
        HybridCondition[] dateConditions = new HybridCondition[useDefault ? 3 : 2];
        dateConditions[0] = this.onlineCounter;
        dateConditions[1] = this.mobileCounter;
        if (useDefault) {
            dateConditions[2] = this.awayCounter;
        }

        return new AndCondition(new HybridCondition[]{new OrCondition(filterConditions), new OrCondition(dateConditions)});
    }

    private synchronized void validateCounters() {
        // In mode 0 with chatBO set, each counter that is neither valid nor already dirty is
        // marked dirty and gets two queued queries sharing one ChatResultMerger. The dirty flag
        // keeps repeated calls from queueing the same counter twice while its queries are pending.
        if (this.chatBO != null && this.mode == 0) {
            Iterator keys = this.counterMap.keySet().iterator();

            while(keys.hasNext()) {
                String name = (String)keys.next();
                ChatCountImpl counter = (ChatCountImpl)this.counterMap.get(name);
                if (!counter.valid && !counter.dirty) {
                    String logMessage = "LiveUpdateBO validating counter " + counter.mName;
                    LrBackendLog.checkDebugOne();
                    counter.dirty = true;
                    ChatResultMerger merger = new ChatResultMerger(this, counter);
                    ResultForwardListener forwardListener = new ResultForwardListener(this, merger);
                    this.chatBO.enqueueMessagePairShort(counter.primaryType.getMinValue(), counter.primaryType.getMaxValue(), counter.primaryType.isInverted(), counter.primaryType.isLocked(), counter.primaryType.isEnabled(), forwardListener);
                    ListCallbackAdapter listAdapter = new ListCallbackAdapter(this, merger);
                    this.chatBO.enqueueMessagePair(counter.primaryType.getMinValue(), counter.primaryType.getMaxValue(), 0, 10, counter.primaryType.isInverted(), counter.primaryType.isLocked(), counter.primaryType.isEnabled(), listAdapter);
                }
            }
        }

    }

    protected final void reset2() {
        // Clears everything, then reloads lastTimestamp from the session, so polling resumes from
        // the saved point.
        this.clearAll();
        this.lastTimestamp = this.session.getLastLiveUpdate();
    }

    protected final void clearAll() {
        // Stopping first cancels pending tasks. Clearing the chat items keeps chatBO only while
        // counters exist, and clearing the counters then drops chatBO because no chat items
        // remain. Post and picture filters are left as they are.
        this.setMode((byte)2);
        this.addFilterItems(new FilterItem[0]);
        this.addFilters(new ChatFilter[0]);
    }

    protected final OnlineStatus getOnlineStatus() {
        OnlineStatus status;
        switch(this.mode) {
            case 0:
                status = OnlineStatus.ONLINE_MOBILE;
                break;
            case 1:
                status = OnlineStatus.AWAY_MOBILE;
                break;
            default:
                status = OnlineStatus.OFFLINE;
        }
        return status;
    }

    @Override
    public final long getStorageSize() {
        return this.awayInterval;
    }
}
