/*
 * Central singleton that wires the app's backend helpers around one Volley request queue, a
 * background looper thread, a bitmap cache and a private SharedPreferences file. Request methods
 * number each call from an atomic counter and post a runnable to the looper thread. If a dispatch
 * has already begun but no session exists yet, later runnables wait in a queue until a server
 * response supplies a session. parseServerResponse records the server clock offset, persists the
 * session id, updates server settings and releases waiting tasks. parseServerResponseSync hands
 * the other response sections to the user cache, current user and globals. Image requests pick a
 * server height bucket, build cache keys and load on the main thread; initialize must run before
 * getInstance returns anything but null.
 */
package app.user;

import app.cache.BitmapCache;
import app.error.CauseWrapperException;
import app.error.ConnectionException;
import app.error.NetworkFailureException;
import app.error.QuotaException;
import app.error.RateLimitException;
import app.error.ServerException;
import app.error.TimeoutException;
import app.model.Account;
import app.model.ApiException;
import app.model.ChatFilter;
import app.model.ChatSession;
import app.model.Counter;
import app.model.ImageCallback;
import app.model.ImageLoader;
import app.model.MessageStatus;
import app.model.Registry;
import app.model.Repository;
import app.model.ResultCallback;
import app.model.Stats;
import app.model.Storage;
import app.model.Store;
import app.model.Synchronizer;
import app.model.upload.ListenableTask;
import app.model.upload.UploadListener;
import app.net.ApiError;
import app.net.CachedResponse;
import app.shape.Shape;
import app.util.LiveUpdateHost;
import app.util.PreferenceSyncManager;
import app.util.SynchronizedSparseArray;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the live-update host and the image loader for the components it creates; one
 * instance is built by initialize and shared through getInstance.
 */
@SuppressWarnings({"WeakerAccess", "UnusedDeclaration", "SameParameterValue"})
public final class AppFormats implements LiveUpdateHost, ImageLoader {

  // Buckets must stay ascending, because appendHeightParam takes the first entry that is at least
  // the requested height.
  public static final int[] AVATAR_SIZES = { 110, 240, 350, 600, 1024, 2000 };
  public static final int[] POST_IMAGE_SIZES = { 110, 240, 350, 600, 1024, 2000 };

  final Context mContext;
  private final SharedPreferences prefs;
  private final Synchronizer dataRetriever;
  CurrentUser currentUser;
  private final ChatApi statusManager;
  final UserCache userCache;
   
  final RequestQueue requestQueue;
  private final Handler handler;
  private final ChatRoulette notifier;
  private final OfflineStorage networkHelper;
  private final HandlerThread looperThread;
  // Mutable so that setServerUrl can redirect every later request; getRequestUrl reads it each
  // time a request is built.
  static String REQUEST_URL = "https://api.example/WS/ws2/v_r1.9/request.php";
  private static String UPLOAD_URL = "https://api.example/WS/ws2/v_r1.9/uploadFile.php";

  /** Points both URLs at another server, e.g. "http://127.0.0.1:8080/". */
  public static void setServerUrl(String baseUrl) {
    // The paths are appended directly, so baseUrl needs a trailing slash for them to join
    // correctly.
    REQUEST_URL = baseUrl + "request.php";
    UPLOAD_URL = baseUrl + "uploadFile.php";
  }
  /** The geocoding and places service; setMapsUrl points it at another server. */
  public static String MAPS_URL = "https://maps.googleapis.com/maps/api/";
  public static void setMapsUrl(String baseUrl) {
    MAPS_URL = baseUrl;
  }
  private final RadarManager chatHelper;
  private final LiveUpdateBO presenceTracker;
  private final PostStore postManager;
  private final PushServiceController chatManager;
  final ServerSettings serverSettings;
  final ServerSystemGlobals serverGlobals;
  private final MatchGameImpl photoManager;
  final BitmapCache imageCache;
  String subversionID;
  final com.android.volley.toolbox.ImageLoader imageLoader;
  
  // Source of the local request ids returned to callers; getAndIncrement makes the first id 0 and
  // never hands out the same id twice.
  private final AtomicInteger requestCounter;
  // Single attempt with a longer timeout; used for bodies that change server state (see
  // applyRetryPolicy).
  final RetryPolicy slowRetryPolicy;  
  final RetryPolicy fastRetryPolicy;
  // Maps request ids to their MessageStatus; each request path stores PENDING before the request
  // is queued.
  final SynchronizedSparseArray requestStates;
    

  public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd",
      Locale.getDefault());

  private static AppFormats instance;
  private int registrationCount;
  // Written by parseServerResponse and read from request threads; an empty string means there is
  // no session yet.
  volatile String sessionId;
  // Together with localTimestampMillis, this is the clock pair from the last response carrying a
  // timestamp; getServerTime derives its offset from the pair.
  private long serverTimestampMillis;
  private long localTimestampMillis;
  
  // Set by the first dispatched task; from then on, tasks dispatched while the session is empty
  // are held in pendingRunnables.
  private volatile boolean dispatching;
  // Tasks waiting for a session, drained front to back by parseServerResponse.
  private final Vector pendingRunnables;
  // A single thread, so uploads started through uploadFile run one after another rather than in
  // parallel.
  private final Executor uploadExecutor = Executors
      .newSingleThreadScheduledExecutor();

  // Stays false until a response echoes setClientDetails; until then prepareRequestBody attaches
  // client details to every request.
  volatile boolean clientDetailsSent;
  private FeedKey appUpdate;

  // Construction order matters: the handler, queue and prefs must exist before the helpers that
  // receive this object. loadServerIntervals runs last because it writes into presenceTracker and
  // userCache.
  private AppFormats(Context context, String subversionID) {
    requestCounter = new AtomicInteger();
    pendingRunnables = new Vector(3);
    LrBackendLog.checkDebugFour();
    mContext = context;
    this.subversionID = subversionID;
    // The shared preference syncer is created once; flushPreferences depends on it.
    if (PreferenceSyncManager.instance == null) {
      PreferenceSyncManager.instance = new PreferenceSyncManager(context);
    }
    requestStates = new SynchronizedSparseArray();
    
    // initialize looper thread and its handler
    looperThread = new HandlerThread("LiveUpdateLooper", 1);
    looperThread.start();
    // start must come first; getLooper waits until the thread's looper is ready.
    Looper looper = looperThread.getLooper();
    handler = new Handler(looper);
    
    // Slow policy: 7500 ms timeout and 0 retries, so one attempt. Fast policy: 5000 ms and 1 retry
    // with multiplier 1.0, so the retry's timeout grows to 5000 + 5000 = 10000 ms.
    slowRetryPolicy = new DefaultRetryPolicy(7500, 0, 0.0f);
    fastRetryPolicy = new DefaultRetryPolicy(5000, 1, 1.0f);
    
    // initialize request queue
    requestQueue = Volley.newRequestQueue(mContext);
      
    DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
    // Cache budget is pixel count × 4 × 3; for a 1080×1920 screen that is 2,073,600 × 12 =
    // 24,883,200.
    final int memory = metrics.widthPixels * metrics.heightPixels * 4 * 3;
    imageCache = new BitmapCache(memory);
    imageLoader = new com.android.volley.toolbox.ImageLoader(requestQueue, imageCache);
    
    prefs = mContext.getSharedPreferences("LRBizObject", Context.MODE_PRIVATE);
    // Restores the last session and the registration count; with nothing stored, the session is
    // empty and later requests carry no sess parameter.
    sessionId = prefs.getString("sessionID", "");
    registrationCount = prefs.getInt("registrationCount", 0);
    
    serverGlobals = new ServerSystemGlobals(prefs);

    networkHelper = new OfflineStorage(context, this);
    notifier = new ChatRoulette(this);
    
    // Helpers are built in dependency order: userCache before those that take it, and
    // presenceTracker before chatManager.
    currentUser = new CurrentUser(this, prefs);
    userCache = new UserCache(this, networkHelper);
    statusManager = new ChatApi(this, userCache);
    presenceTracker = new LiveUpdateBO(this, statusManager);
    chatHelper = new RadarManager(this, userCache);
    postManager = new PostStore(this, networkHelper);
    dataRetriever = new LivePicsList(this, userCache);
    photoManager = new MatchGameImpl(this, userCache, currentUser);
    chatManager = new PushServiceController(this, prefs, presenceTracker);
    
    serverSettings = new ServerSettings(prefs, this);
    loadServerIntervals();
  }

  // Only the first call creates the instance; later calls ignore their arguments and return the
  // existing object.
  public static AppFormats initialize(Application app, String subversion) {
    LrBackendLog.checkDebugThree();
    if (instance == null) {
      LrBackendLog.checkDebugThree();
      instance = new AppFormats(app.getApplicationContext(), subversion);
    }
    return instance;
  }

  public static AppFormats getInstance() {
    // Null until initialize has run.
    return instance;
  }

  // Throws IllegalStateException if the shared preference syncer is absent; the constructor
  // creates it.
  public static void flushPreferences() {
    if(PreferenceSyncManager.instance != null){
      PreferenceSyncManager.instance.syncAll();
    }else{
      throw new IllegalStateException("PersistentSharedPreferenceManager not initialized");
    }
  }

  // The default posts thread is looked up under a fixed key, through the same cache as per-user
  // threads.
  public final Repository getDefaultPostsBO() {
    return postManager
        .getThread("defaultPostsBO5566489147455", userCache);
  }

  public final Repository getPostsBO(String userId) {
    return postManager.getThread(userId, userCache);
  }

  public final Synchronizer getDataRetriever() {
    return dataRetriever;
  }

  public final Store getUserCache() {
    return userCache;
  }

  public final RadarManager getChatHelper() {
    return chatHelper;
  }

  public final Account getCurrentUser() {
    return currentUser;
  }

  public final ChatSession getStatusManager() {
    return statusManager;
  }

  public final Storage getPresenceTracker() {
    return presenceTracker;
  }

  public final ChatRoulette getNotifier() {
    return notifier;
  }

  public final PostStore getPostManager() {
    return postManager;
  }

  public final Registry getChatManager() {
    return chatManager;
  }

  public final String getSubversionID() {
    return subversionID;
  }

  public final Stats getServerGlobals() {
    return serverGlobals;
  }

  public final Counter getPhotoManager() {
    return photoManager;
  }

  public final String getSessionId() {
    return sessionId;
  }

  public final void putCustomExternalValue(final String name, final String value) {
    SharedPreferences.Editor prefsEd = prefs.edit();
    // The key is scoped to the current user, e.g. name "x" for user 42 gives
    // "custom_external_x_42".
    String key = "custom_external_" + name + "_" + currentUser.userId;
    prefsEd.putString(key, value);

    // apply writes asynchronously, and is used on API 9 and later; commit writes synchronously on
    // older devices.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
      prefsEd.apply();
    } else {
      prefsEd.commit();
    }
  }

  // Empties the in-memory state of every helper. Thread entries are cleared under the map's lock,
  // and soft references whose posts were already collected are skipped.
  protected final void clearCaches() {
    presenceTracker.clearAll();
    // Installs an empty filter list after clearing.
    presenceTracker.addFilters(new ChatFilter[0]);
    statusManager.reset();
    userCache.clear();
    postManager.postCache.evictAll();
    synchronized (postManager.threadsByKey) {
      Collection<SoftReference<ResultReceiver>> values = postManager.threadsByKey
          .values();
      ResultReceiver value;
      for (SoftReference<ResultReceiver> ref : values) {
        value = ref.get();
        if (value != null) {
          value.posts.clear();
        }
      }
    }
    if (chatHelper.radarUsers != null) {
      chatHelper.radarUsers.clear();
    }
  }

  // Does everything clearCaches does, then also calls reset2 on the presence tracker.
  protected final void resetAllCaches() {
    clearCaches();
    presenceTracker.reset2();
  }

  // Returns an update only when the server-advertised version is positive and newer than the
  // installed versionCode. The same FeedKey is reused while that version is unchanged. Example:
  // server 57 with installed 55 gives a FeedKey; server 55 gives null. If the package lookup
  // fails, currentVersion stays 0, so any positive server version counts as newer.
  public final FeedKey getAppUpdate() {
    final int version = (int) serverSettings.getLong(
        "appUpdateVersion", 0L);
    final boolean force = serverSettings.props == null ? false
        : serverSettings.props.optBoolean("appUpdateForce", false);
    final String uri = serverSettings
        .getString("appUpdateUri");
    final String changeLog = serverSettings
        .getString("appUpdateChangeLog");
    int currentVersion = 0;
    try {
      currentVersion = mContext.getPackageManager().getPackageInfo(
          mContext.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    FeedKey result = null;
    if (version > 0 && version > currentVersion) {
      if (appUpdate == null || appUpdate.position != version) {
        appUpdate = new FeedKey(this, version, force, uri, changeLog);
      }
      result = appUpdate;
    }
    return result;
  }

  // Copies server-provided timings into presenceTracker and userCache, falling back to the literal
  // defaults. For example, 24 * 3600000 = 86,400,000 and 5 * 60000 = 300,000. Can be called again
  // to re-apply values after the settings change.
  protected final void loadServerIntervals() {
    long forground = serverSettings.getLong(
        "updateForegroundInterval", 5000);
    long background = serverSettings.getLong(
        "updateBackgroundInterval", 30000);
    long chatInterval = serverSettings.getLong(
        "updateChatSessionInterval", 1000);
    // Index 0 takes the foreground interval and index 1 the background interval.
    presenceTracker.retryDelays[0] = forground;
    presenceTracker.retryDelays[1] = background;
    presenceTracker.initialDelay = chatInterval;

    long onlineInterval = serverSettings.getLong(
        "setOnlineStatusPeriod", 15000);
    long awayInterval =  serverSettings.getLong(
        "setAwayStatusPeriod", 180000);
    presenceTracker.mobileOnlineInterval = onlineInterval;
    presenceTracker.awayInterval = awayInterval;

    long positionThreshold = serverSettings.getLong(
        "setPositionMinDistance", 1000);
    presenceTracker.positionThreshold = positionThreshold;

    long refreshInterval = serverSettings.getLong(
        "onlineStatusOnlineLimit", 30000);
    long limDelta = serverSettings.getLong(
        "onlineStatusAwayLimit", 18000000);
    long onlineLimitRefresh = serverSettings.getLong(
        "onlineStatusOnlineLimitRefresh", 30000);
    long awayLimitRefresh = serverSettings.getLong(
        "onlineStatusAwayLimitRefresh", 5 * 60000);
    long offlineLimitRefresh = serverSettings.getLong(
        "onlineStatusOfflineLimitRefresh", 5 * 60000);
    userCache.idleTimeoutShort = refreshInterval;
    userCache.cacheMaxAge = limDelta;
    userCache.offlineTimeout = offlineLimitRefresh;
    userCache.onlineTimeout = onlineLimitRefresh;
    userCache.awayTimeout = awayLimitRefresh;

    long fullUpdate = serverSettings.getLong(
        "userFullUpdatePeriod", 24 * 3600000);
    userCache.staleTimeout = fullUpdate;

  }

  // The first task is always posted and sets dispatching. After that, a task is queued only while
  // the session is empty; once a session exists, every task goes straight to the looper. Example:
  // two requests before any reply: the first is posted, and the second waits until a response
  // carries "sess".
  private synchronized void dispatchWhenReady(Runnable task) {
    if (dispatching && (sessionId == null || sessionId.isEmpty())) {
      pendingRunnables.add(task);
    } else {
      dispatching = true;
      handler.post(task);
    }
  }

  // Returns the id at once; progress and the result arrive through the callback under the same id.
  protected final synchronized int requestLogin(CurrentUser cu,
      JSONObject  body, ResultCallback callback) {
    int localRequestId = requestCounter.getAndIncrement();
    Runnable runnable = new UserLoginTask(this, body,
        localRequestId, callback, cu);
    dispatchWhenReady(runnable);
    return localRequestId;
  }

  // Same flow as requestLogin, but with a generic JSON task that can also report raw responses to
  // rawCallback.
  public final synchronized int sendRequest(JSONObject body,
      final ResultCallback listener, final ChatResponseCallback rawCallback) {
    int localRequestId = requestCounter.getAndIncrement();
    Runnable runnable = new JsonRequestTask(this, body,
        localRequestId, listener, rawCallback);
    dispatchWhenReady(runnable);
    return localRequestId;
  }

  // Returns normally when there is no errorCode; otherwise it always throws. The ranges are tested
  // in order and do not overlap: 1105 gives RateLimitException, 1015 gives TimeoutException, and
  // 1050 falls through to plain ApiError. A missing "error" string raises JSONException instead.
  public static void checkErrorCode(final JSONObject parsed)
      throws ApiError, JSONException {
    LrBackendLog.checkDebugThree();
    if (parsed.has("errorCode")) {
      int errorCode = parsed.getInt("errorCode");

      ApiError exception;
      if (errorCode >= 998 && errorCode <= 1004) {
        exception = new ServerException(parsed.getInt("errorCode"),
            parsed.getString("error"));
      } else if (errorCode >= 1100 && errorCode <= 1122) {
        exception = new RateLimitException(parsed.getInt("errorCode"),
            parsed.getString("error"));
      } else if (errorCode >= 1200 && errorCode <= 1203) {
        exception = new NetworkFailureException(parsed.getInt("errorCode"),
            parsed.getString("error"));
      } else if (errorCode >= 1300 && errorCode <= 1302) {
        exception = new QuotaException(parsed.getInt("errorCode"),
            parsed.getString("error"));
      } else if (errorCode >= 1400 && errorCode <= 1401) {
        exception = new ConnectionException(parsed.getInt("errorCode"),
            parsed.getString("error"));
      } else if (errorCode >= 1011 && errorCode <= 1022) {
        exception = new TimeoutException(parsed.getInt("errorCode"),
            parsed.getString("error"));
      } else {
        exception = new ApiError(parsed.getInt("errorCode"),
            parsed.getString("error"));
      }
      throw exception;
    }
  }

  // Goes straight to the request queue and so bypasses the session gate. The request id is marked
  // PENDING and passed to both listeners, and callers do not receive it.
  public final synchronized void geocodeLocation(double latitude,
      double longitude, ResultCallback callback) {
    final int requestId = requestCounter.getAndIncrement();
    final StringBuilder sb = new StringBuilder();
    sb.append(MAPS_URL + "geocode/json?latlng=")
        .append(latitude).append(",").append(longitude).append("&sensor=true");
    requestStates.put(requestId, MessageStatus.PENDING);
    ReverseGeocodingResponseListener responseListener = new ReverseGeocodingResponseListener(
        this, requestId, callback);
    ReverseGeocodingErrorListener errorListener = new ReverseGeocodingErrorListener(
        this, requestId, callback);
    JsonObjectRequest request = new JsonObjectRequest(sb.toString(),
        responseListener, errorListener);
    requestQueue.add(request);
  }

  // adds session data, a settings query and (once) the client details to a request body
  static void prepareRequestBody(AppFormats dispatcher, JSONObject requestBody)
      throws JSONException {
    // putOpt skips null values, so a null user id or session leaves that field out of the body.
    requestBody.putOpt("userID", dispatcher.currentUser.userId);
    requestBody.putOpt("sess", dispatcher.sessionId);

    ServerSettings serverSettings = dispatcher.serverSettings;
    // Until the settings are initialized, every request asks for them, sending the cached "v" or 0
    // when no settings are held.
    if (!serverSettings.initialized) {
      JSONObject jsonObject = requestBody;
      if (jsonObject == null) {
        jsonObject = new JSONObject();
      }
      final JSONObject query = new JSONObject();
      query.put("v", serverSettings.props != null ? 
          serverSettings.props.optInt("v"): 0);
      jsonObject.put("getServerSettings", query);
    }
    
    // Client details ride along on each request until a response acknowledges them through
    // setClientDetails.
    if (!dispatcher.clientDetailsSent) {
      final JSONObject data = new JSONObject();
      data.putOpt("platform", "android");
      data.putOpt("subver", dispatcher.subversionID);
      data.putOpt("device", Build.MANUFACTURER + "|" + Build.MODEL);
      data.putOpt("os_v", Build.VERSION.SDK_INT);
      data.putOpt("app", dispatcher.mContext.getPackageName());
      // If package info cannot be read, app_v and app_v_name are simply left out.
      try {
        PackageInfo info = dispatcher.mContext.getPackageManager().getPackageInfo(
            dispatcher.mContext.getPackageName(), 0);
        data.putOpt("app_v", info.versionCode);
        data.putOpt("app_v_name", info.versionName);
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
      requestBody.putOpt("setClientDetails", data);
    }
  }

  // state-changing commands get the single-attempt policy, the rest may be retried
  static void applyRetryPolicy(AppFormats dispatcher, Request request,
      JSONObject requestBody) {
    // The policy depends only on whether one of these top-level keys is present, whatever its
    // value.
    if (requestBody.has("deleteAccount")
        || requestBody.has("sendPayment")
        || requestBody.has("setChatActionStatus")
        || requestBody.has("picDisplayCountInc")
        || requestBody.has("updateSettings")  
        || requestBody.has("reportUser")
        || requestBody.has("blockUser")
        || requestBody.has("setChatRead")
        || requestBody.has("deleteChat")
        || requestBody.has("deletePost")
        || requestBody.has("sendChatMessage")
        || requestBody.has("sendQuick")
        || requestBody.has("login")
        || requestBody.has("editUser")
        || requestBody.has("postMessage")) {
      request.setRetryPolicy(dispatcher.slowRetryPolicy);
    } else {
      request.setRetryPolicy(dispatcher.fastRetryPolicy);
    }
  }

  // Shifts local time by the offset seen at the last timestamp. Before any timestamp both values
  // are 0, so this is plain local time. Example: server 1,000,000 at local 999,000 gives dt =
  // 1000.
  public final long getServerTime() {
    long dt = serverTimestampMillis - localTimestampMillis;
    return System.currentTimeMillis() + dt;
  }

  protected final void incrementRegistrationCount() {
    registrationCount++;
    // Writes under the prefs lock, as the other preference writers in this class do.
    synchronized (prefs) {
      SharedPreferences.Editor prefsEd = prefs.edit();
      prefsEd.putInt("registrationCount", registrationCount);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
        prefsEd.apply();
      } else {
        prefsEd.commit();
      }
    }
  }

  protected final void saveLastLiveUpdate(long time) {
    // Keyed by the current user's created time; nothing is stored when that value is not positive.
    final long uid = currentUser.getCreatedTime();
    if (uid > 0) {
      synchronized (prefs) {
        SharedPreferences.Editor prefsEd = prefs.edit();
        prefsEd.putLong("lastLiveUpdate" + uid, time);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
          prefsEd.apply();
        } else {
          prefsEd.commit();
        }
      }
    }
  }

  protected final long getLastLiveUpdate() {
    final long uid = currentUser.getCreatedTime();
    if (uid > 0) {
      // Without a stored value, falls back to the current server time in milliseconds, the unit
      // saveLastLiveUpdate stores.
      return prefs.getLong("lastLiveUpdate" + uid, getServerTime());
    } else {
      // 0 when the current user has no positive created time.
      return 0;
    }
  }

  static String getRequestUrl(AppFormats dispatcher) {
    String url = REQUEST_URL;
    if (dispatcher.sessionId.length() > 0) {
      String op = "&";
      if (REQUEST_URL.indexOf('?') <= 0) {
        op = "?";
      }
      url += op + "sd7sess=" + dispatcher.sessionId;
    }
    return url;
  }

  protected final ServerResponse parseServerResponse(JSONObject jsonObject) {
    ServerResponse response = new ServerResponse(this);
    try {
      if (jsonObject.has("timestamp")) {
        // The server sends seconds, which are stored as milliseconds next to the local receive
        // time for getServerTime.
        response.firstTime = jsonObject.getLong("timestamp") * 1000;
        response.lastTime  = System.currentTimeMillis();
        serverTimestampMillis = response.firstTime;
        localTimestampMillis = response.lastTime;
      }
      if (jsonObject.has("sess")) {
        String newSession = jsonObject.getString("sess");
        // The session is persisted and replaced only when it differs from the current one.
        if (!sessionId.equals(newSession)) {
          synchronized (prefs) {
            SharedPreferences.Editor prefsEd = prefs.edit();
            prefsEd.putString("sessionID", newSession);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
              prefsEd.apply();
            } else {
              prefsEd.commit();
            }
          }
          sessionId = newSession;
        }
      }
      if (jsonObject.has("getServerSettings")) {
        JSONObject jsonObject2 = jsonObject.getJSONObject("getServerSettings");
        serverSettings.updateProps(jsonObject2);
      }
      if (jsonObject.has("setClientDetails")) {
        clientDetailsSent = true;
      }
      // send all waiting
      if (jsonObject.has("sess") && sessionId != null && !sessionId.isEmpty()
          && sessionId != null && !sessionId.isEmpty()) {
        // Released tasks go to the looper in their queued order; dispatching stays true, so later
        // tasks pass straight through while the session is set.
        while (pendingRunnables.size() > 0) {
          Runnable task = (Runnable) pendingRunnables.remove(0);
          handler.post(task);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return response;
  }

  protected final void processResponseAsync(JSONObject response) {
    // Each call starts a fresh thread, so processing of successive responses is not ordered.
    Thread thread = new Thread(new ProcessJsonTask(this, response));
    thread.start();
  }

  // Sections are handled in fixed order, and the first JSONException or ApiError stops the rest
  // and is logged. forceLogout calls syncAll(null) on the current user.
  static void parseServerResponseSync(AppFormats dispatcher, JSONObject response) {
    try {
      if (response.has("getUsersList")) {
        dispatcher.userCache.parseUsersResponse(response.getJSONObject("getUsersList"),
            "getUsersList");
      }
      if (response.has("getUsersSmallUpdate")) {
        dispatcher.userCache.parseUsersResponse(
            response.getJSONObject("getUsersSmallUpdate"), "getUsersSmallUpdate");
      }
      if (response.has("currentUser")) {
        dispatcher.currentUser.updateFromJson(response.getJSONObject("currentUser"));
      }
      if (response.has("getServerSettings")) {
        dispatcher.serverSettings.updateProps(response.getJSONObject("getServerSettings"));
      }
      if (response.has("getServerGlobals")) {
        dispatcher.serverGlobals.updateGlobals(response.getJSONObject("getServerGlobals"));
      }
      if (response.has("forceLogout")) {
        dispatcher.currentUser.syncAll(null);
      }
    } catch (JSONException e) {
      LrBackendLog.logError("LRRequestDispatcher.parseServerResponseSync", e);
    } catch (ApiError e) {
      LrBackendLog.logError("LRRequestDispatcher.parseServerResponseSync", e);
    }
  }

  // picks the smallest server-side image height that covers the requested size
  private static String appendHeightParam(final String url, int width, int height) {
    // Example: width 300 and height 0 on a getAvatarImage.php URL sets height to 300, picks bucket
    // 350 and appends "&height=350". Heights above 2000 and other URLs leave the URL unchanged.
    String result = url;
    if (height <= 0) {
      height = width;
    }
    if (height > 0) {
      int[] array = null;
      if (url.contains("getAvatarImage.php")) {
        array = AVATAR_SIZES;
      } else if (url.contains("getPostImage.php")) {
        array = POST_IMAGE_SIZES;
      }
      if (array != null) {
        int delta = 0;
        for (int s : array) {
          if (s >= height) {
            delta = s;
            break;
          }
        }
        if (delta > 0) {
          result = url + "&height=" + delta;
        }
      }
    }
    return result;
  }

  // Compares by identity on a snapshot and removes only the first key mapped to this exact bitmap;
  // returns false when it is not cached.
  public final boolean evictBitmap(Bitmap value) {
    boolean removed = false;
    Map<String, Bitmap> snapshot = imageCache.snapshot();
    if (snapshot.containsValue(value)) {
      Iterator<Map.Entry<String, Bitmap>> iterator = snapshot.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, Bitmap> ent = iterator.next();
        if(ent.getValue() == value){
          removed = imageCache.remove(ent.getKey()) != null;
          break;
        }
      }
    }
    return removed;
  }

  @Override
  public final void loadImage(CharSequence url, int width, int height,
      ImageCallback callback) {
    getImageAsync(url, width, height, null, callback);
  }

  // hasDiskCache records whether the unmasked bitmap is already in imageCache and is passed on to
  // the task. For a masked request, a cached masked bitmap short-circuits: the callback runs
  // synchronously on the calling thread with a null second argument.
  public final void getImageAsync(CharSequence url, int w, int h, Shape mask,
      ImageCallback callback) {
    String logMsg = "[getImage async] " + url + " " + w + "X" + h;
    LrBackendLog.checkDebugThree();
    long start = SystemClock.elapsedRealtime();
    boolean hasDiskCache = false;
    String urlS = appendHeightParam(url.toString(), w, h);
    String cacheKey = 
        AppFormats.buildCacheKey(urlS, w, h);
    Bitmap bitmap = imageCache.getBitmap(cacheKey);
    hasDiskCache = bitmap != null;
    if (mask != null) {
      String key2 = buildMaskedKey(urlS, w, h,
          mask.describe());
      bitmap = imageCache.getBitmap(key2);
      if (bitmap != null) {
        StringBuilder sb = new StringBuilder("loadImage: ").append(url)
            .append("\t").append(SystemClock.elapsedRealtime() - start)
            .append("\tmem:").append(true).append("\tdisk:")
            .append(true).append("\t").append(key2);
        LrBackendLog.checkDebugThree();
        String logMsg2 = "[getImage async] " + url + " " + w + "X"+ h + 
            " chached with mask " + mask.describe();
        LrBackendLog.checkDebugThree();
        callback.onImageLoaded(bitmap, null, url, w, h);
        return;
      }
    }
    ImageLoadTask runnable = new ImageLoadTask(this, urlS, w, h, url, start,
        callback, mask, hasDiskCache);
    final Looper mainLooper = Looper.getMainLooper();
    // ImageLoadTask always runs on the main thread, directly if already there, otherwise by
    // posting to the main looper.
    if (mainLooper.getThread() == Thread.currentThread()) {
      runnable.run();
    } else {
      Handler handler = new Handler(mainLooper);
      handler.post(runnable);
    }
  }

  // reads the charset from the Content-Type header values
  static String parseCharset(Map headers) {
    // Default when the header is absent or has no charset; "text/html; charset=UTF-8" yields
    // "UTF-8".
    String charset = "ISO-8859-1";
    if (headers != null) {
      List values = (List) headers.get("Content-Type");
      if (values != null) {
        for (String value : (List<String>) values) {
          // Each ";"-separated parameter that starts with "charset=" is read; if several match, the
          // last one wins.
          for (String param : value.split(";")) {
            if (param.trim().startsWith("charset=")) {
              charset = param.trim().substring(8);
            }
          }
        }
        return charset;
      }
    }
    return charset;
  }

  // The session is appended like in getRequestUrl, though the separator test reads REQUEST_URL.
  // Before Honeycomb the task runs with plain execute; later it runs on uploadExecutor. The task
  // is returned with the listener wrapper already attached.
  public final ListenableTask uploadFile(final String fileName,
      UploadListener listener) {
    UploadCallbackWrapper wr = new UploadCallbackWrapper(this, listener);
    String urlEnd = UPLOAD_URL;
    if (sessionId.length() > 0) {
      String op = "&";
      if (REQUEST_URL.indexOf('?') <= 0) {
        op = "?";
      }
      urlEnd += op + "sd7sess=" + sessionId;
    }
    FileUploadTask task = new FileUploadTask();

    UploadRequest request = new UploadRequest(task);
    request.filePath = fileName;
    request.paramName = "file";
    request.url = urlEnd;

    task.addListener(wr);

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      task.execute(request);
    } else {
      task.executeOnExecutor(uploadExecutor, request);
    }
    return task;
  }

  // A VolleyError carrying a network response becomes a CauseWrapperException around a
  // CachedResponse. Without one, it becomes a NetworkException that keeps the message and cause.
  protected static ApiException convertError(VolleyError error) {
    ApiException result;
    if (error.networkResponse != null) {
      final CachedResponse r = new CachedResponse(error.networkResponse);
      final CauseWrapperException ex = new CauseWrapperException(r);
      result = ex;
    } else {
      final app.net.NetworkException ex = new app.net.NetworkException(
          error.getMessage(), error.getCause());
      result = ex;
    }
    return result;
  }

  static String getMaskedKey(String url, int width, int height, String mask) {
    return buildMaskedKey(url, width, height, mask);
  }

  // cache key of an image with size and mask
  private static String buildMaskedKey(String url, int width, int height, String mask) {
    // The "#M" segment keeps masked entries apart from unmasked ones; url u at 100×200 with mask
    // "m" gives "#W100#H200#Mm" followed by u.
    return new StringBuilder(url.length() + 16).append("#W").append(width)
        .append("#H").append(height).append("#M").append(mask).append(url)
        .toString();
  }

  // cache key of an image with size only
  static String buildCacheKey(String url, int width, int height) {
    // Example: url u at 100×200 gives "#W100#H200" followed by u.
    return new StringBuilder(url.length() + 16).append("#W").append(width)
        .append("#H").append(height).append(url).toString();
  }

  // width to use for the requested size, keeping the source aspect ratio
  static int computeScaledWidth(int width, int height, int sourceWidth, int sourceHeight) {
    // Both zero gives the source width. Height only scales the width from the height. Width only
    // is kept. Both given shrinks the width so the height fits. Example: 400×300 target on an
    // 800×400 source has ratio 0.5 and 200 ≤ 300, so 400 is kept. On a 400×800 source the ratio is
    // 2 and 800 > 300, so the width becomes 150.
    if (width == 0 && height == 0) {
      width = sourceWidth;
    } else if (width == 0) {
      width = (int) ((double) height / sourceHeight * sourceWidth);
    } else if (height != 0) {
      double ratio = (double) sourceHeight / sourceWidth;
      if (width * ratio > height) {
        width = (int) (height / ratio);
      }
    }
    return width;
  }
}
