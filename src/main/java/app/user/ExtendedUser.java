/*
 * Keeps the client-side state of one other user's profile, fills it from server JSON, and reports
 * changes to registered listeners. Each full or partial write first takes a snapshot with
 * copyUser, stores the new values, then compares against the snapshot with differsFrom, and calls
 * notifyListeners only when something compared has changed. Quick actions, block and report first
 * build a small JSON request, then send it through the session together with a handler object that
 * holds this user. The matching handle...Response methods check the reply's error code and
 * re-apply the returned user JSON. Online state is not stored as shown but worked out on each read
 * from server timestamps, chat activity and timeouts held by the user cache.
 */
package app.user;

import app.user.util.ImageListUtils;
import app.util.LiveUpdateHost;
import app.net.ApiError;
import app.model.Account;
import app.model.AppearanceRating;
import app.model.AttractiveTrait;
import app.model.BodyType;
import app.model.Color;
import app.model.DateActivity;
import app.model.DatingIntent;
import app.model.Dislike;
import app.model.EducationLevel;
import app.model.Ethnicity;
import app.model.Gender;
import app.model.HairColor;
import app.model.HairStyle;
import app.model.IncomeLevel;
import app.model.Interest;
import app.model.LivingArrangement;
import app.model.LivingStatus;
import app.model.MusicGenre;
import app.model.Occupation;
import app.model.OnlineStatus;
import app.model.Persona;
import app.model.PartnerTrait;
import app.model.PreferredPlace;
import app.model.RelationshipStatus;
import app.model.Religion;
import app.model.ResultCallback;
import app.model.SexualOrientation;
import app.model.SmokingStatus;
import app.model.UserEntity;
import app.model.UserListener;
import app.model.ValueImportance;

import android.location.Location;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloneable is met through copyUser, so every clone is a snapshot with the copy flag set, its own
 * empty listener list and no weak listener slot.
 */
public final class ExtendedUser implements LiveUpdateHost, UserEntity, Cloneable {
    // Wire names of the online states, in the order of OnlineStatus indexes.
    static final String[] STATUSES = { "offline", "online_mobile", "away_mobile" };
    /**
     * Single weak slot set by addUserListener, kept apart from the listeners list; each call
     * replaces the previous entry, and it is notified before the list.
     */
    private WeakReference listenerReference;
    /**
     * Supplies the current account, server time, user cache timeouts and request sending; most
     * reads and every request depend on it.
     */
    private final AppFormats session;
    /**
     * Fixed at construction; differsFrom compares it and getLastActiveTime returns it.
     */
    private final long currentUserId;
    /**
     * Target id in every request built here; also compared with the current account's
     * getCreatedTime to recognise the user's own profile.
     */
    private final long userId;
    /**
     * Holds 28 slots, all zero until parsed; the enum getters read slots 2 through 26 and convert
     * each with fromIndex.
     */
    private int[] enumDetails;
    private String description;
    /**
     * True only on snapshots made by copyUser; it makes getSettings return cachedOnlineStatus
     * instead of computing a live value.
     */
    private boolean copy;
    /**
     * Set by markStale and cleared at the end of applyJson and parseOnlineStatus.
     */
    private boolean stale;
    private String imageUrl;
    /**
     * Written by both update paths; lastUpdate below is written only by the full update and
     * applyJson, so the two differ after a status-only refresh.
     */
    private long updateTime;
    private long lastUpdate;
    private String name;
    private boolean heartPending;
    private long onlineTime;
    private boolean quickFollowPending;
    private long regTime;
    private byte rate;
    private Gender sex;
    private Gender interest;
    private boolean quickFollow;
    private boolean quickHeart;
    private boolean kissPending;
    /**
     * Real coordinates as sent by the server; fake users viewed while logged out are shown
     * fuzzyLatitude/fuzzyLongitude instead.
     */
    private double latitude;
    private double longitude;
    private boolean quickKiss;
    private short height;
    private short weight;
    private int likes;
    private boolean liked;
    private int visits;
    private int kisses;
    private int follows;
    private int hearts;
    private int followers;
    private String city;
    private Calendar birthDate;
    private boolean reported;
    private boolean blocked;
    private boolean blocking;
    private int reportedCount;
    private boolean synced;
    private boolean fake;
    /**
     * Zero until fuzzLocation first runs; zero is read as "not yet generated" by the coordinate
     * getters.
     */
    private double fuzzyLatitude;
    private double fuzzyLongitude;
    /**
     * Raw state as last sent by the server; getSettings combines it with onlineStatusTimestamp and
     * the timeouts before anything is shown.
     */
    private OnlineStatus onlineStatus;
    /**
     * Milliseconds, since applyJson and parseOnlineStatus multiply the server's seconds by 1000.
     */
    private long onlineStatusTimestamp;
    /**
     * Null when the server omitted userDeletedDate.
     */
    private Long deletedDate;
    /**
     * Zero when absent; getLastMessageTime then falls back to onlineStatusTimestamp.
     */
    private long lastOnlineTimestamp;
    /**
     * Starts as an empty array but becomes null when applyJson sees no imgs array or an empty one.
     */
    private String[] imageUrls;
    private boolean visited;
    private String status;
    /**
     * Refreshed at the start of every notifyListeners and carried into snapshots, so a snapshot
     * reports the derived status as of the last notification.
     */
    private OnlineStatus cachedOnlineStatus;
    /**
     * Set from chat messages; when it is newer than onlineStatusTimestamp it takes over the
     * online-state calculation in getSettings.
     */
    private long lastActivityTime;
    /**
     * Stays null when the server reply lacks responseRateReceived, as does responseRateReplies
     * below.
     */
    private Integer responseRateReceived;
    private Integer responseRateReplies;
    private String country;
    private String language;
    // Holds listeners directly or wrapped in a WeakReference
    private final ArrayList listeners = new ArrayList(2);

    /**
     * Returns a fresh copyUser snapshot instead of a field-by-field Object.clone, so clones never
     * share the listener list.
     */
    @Override
    protected final Object clone() {
        return copyUser();
    }

    /**
     * Serialises all enum slots through ImageListUtils.encodeEnums.
     */
    public final String getEnumDetailsString() {
        return ImageListUtils.encodeEnums(this.enumDetails);
    }

    /**
     * Status-only write used by parseOnlineStatus; it leaves the profile fields alone and returns
     * the snapshot taken before writing. differsFrom compares getSettings, which on the snapshot
     * returns cachedOnlineStatus and on this object is recomputed, so a new raw status notifies
     * only when the derived status or another compared field changes.
     */
    private synchronized ExtendedUser updateOnlineStatus(double lat, double lng, String status, OnlineStatus onlineStatus, long onlineStatusTimestamp, long lastOnlineTimestamp, long updateTime, Long deletedDate) {
        ExtendedUser old = this.copyUser();
        this.latitude = lat;
        this.longitude = lng;
        this.status = status;
        this.onlineStatus = onlineStatus;
        this.onlineStatusTimestamp = onlineStatusTimestamp;
        this.lastOnlineTimestamp = lastOnlineTimestamp;
        this.deletedDate = deletedDate;
        this.updateTime = updateTime;
        if(this.differsFrom(old)) {
            // Marked synced only when a change was found; an unchanged refresh leaves synced as it
            // was.
            this.synced = true;
            this.notifyListeners();
        }

        return old;
    }

    /**
     * Full write of every profile field, returning the snapshot taken beforehand. Fields that
     * differsFrom does not look at, such as onlineTime and the online timestamps, are stored but
     * cause no notification on their own.
     */
    public final synchronized ExtendedUser update(String name, String imageUrl, double lat, double lng, Gender sex, Gender interest, long onlineTime, String status, byte rate, long regTime, String description, String[] imageUrls, int[] enumDetails, short height, short weight, int likes, boolean liked, int visits, boolean visited, int kisses, int hearts, int followers, String city, Calendar birthDate, int follows, int reportedCount, boolean blocked, boolean blocking, boolean reported, boolean quickKiss, boolean quickHeart, boolean quickFollow, boolean kissPending, boolean heartPending, boolean quickFollowPending, boolean synced, boolean fake, OnlineStatus onlineStatus, long onlineStatusTimestamp, long lastOnlineTimestamp, long updateTime, Integer responseRateReceived, Integer responseRateReplies, Long deletedDate, String country, String language) {
        ExtendedUser old = this.copyUser();
        this.name = name;
        this.imageUrl = imageUrl;
        this.latitude = lat;
        this.longitude = lng;
        this.sex = sex;
        this.interest = interest;
        this.onlineTime = onlineTime;
        this.status = status;
        this.rate = rate;
        this.regTime = regTime;
        this.description = description;
        this.imageUrls = imageUrls;
        this.enumDetails = enumDetails;
        this.height = height;
        this.weight = weight;
        this.likes = likes;
        this.liked = liked;
        this.visits = visits;
        this.visited = visited;
        this.kisses = kisses;
        this.hearts = hearts;
        this.followers = followers;
        this.city = city;
        this.birthDate = birthDate;
        this.follows = follows;
        this.reportedCount = reportedCount;
        this.blocked = blocked;
        this.blocking = blocking;
        this.reported = reported;
        this.quickKiss = quickKiss;
        this.quickHeart = quickHeart;
        this.quickFollow = quickFollow;
        this.kissPending = kissPending;
        this.heartPending = heartPending;
        this.quickFollowPending = quickFollowPending;
        this.fake = fake;
        this.onlineStatus = onlineStatus;
        this.onlineStatusTimestamp = onlineStatusTimestamp;
        this.lastOnlineTimestamp = lastOnlineTimestamp;
        this.responseRateReceived = responseRateReceived;
        this.responseRateReplies = responseRateReplies;
        this.deletedDate = deletedDate;
        this.language = language;
        this.country = country;
        this.updateTime = updateTime;
        // Both times take the same value here; the status-only path moves only updateTime.
        this.lastUpdate = updateTime;
        if(this.differsFrom(old)) {
            // synced takes the passed value only when something compared has changed; otherwise
            // its previous value stays.
            this.synced = synced;
            this.notifyListeners();
        }

        return old;
    }

    // Returns true if any visible property differs from the given snapshot
    protected final boolean differsFrom(ExtendedUser other) {
        // Fake users are compared on their fuzzy coordinates and real users on their real ones,
        // matching what getLatitude and getLongitude return for each. Online state is compared
        // through getSettings, so the snapshot's cached status is set against the freshly computed
        // one.
        if(!(ImageListUtils.areEqual(this.name, other.name) && ImageListUtils.areEqual(this.imageUrl, other.imageUrl) && this.sex == other.sex && this.interest == other.interest && this.rate == other.rate && this.regTime == other.regTime && ImageListUtils.areEqual(this.description, other.description) && this.height == other.height && this.weight == other.weight && this.likes == other.likes && this.liked == other.liked && this.visits == other.visits && this.visited == other.visited && this.kisses == other.kisses && this.followers == other.followers && this.follows == other.follows && this.hearts == other.hearts && ImageListUtils.areEqual(this.city, other.city) && ImageListUtils.areEqual(this.birthDate, other.birthDate) && this.reportedCount == other.reportedCount && this.blocked == other.blocked && this.blocking == other.blocking && this.reported == other.reported && this.quickKiss == other.quickKiss && this.quickHeart == other.quickHeart && this.quickFollow == other.quickFollow && this.kissPending == other.kissPending && this.heartPending == other.heartPending && this.quickFollowPending == other.quickFollowPending && this.currentUserId == other.currentUserId && this.fake == other.fake && (!this.fake || this.fuzzyLatitude == other.fuzzyLatitude && this.fuzzyLongitude == other.fuzzyLongitude) && (this.fake || this.latitude == other.latitude && this.longitude == other.longitude) && ImageListUtils.areEqual(this.status, other.status) && this.getSettings() == other.getSettings() && ImageListUtils.areEqual(this.responseRateReceived, other.responseRateReceived) && ImageListUtils.areEqual(this.responseRateReplies, other.responseRateReplies) && ImageListUtils.areEqual(this.deletedDate, other.deletedDate) && ImageListUtils.areEqual(this.country, other.country) && ImageListUtils.areEqual(this.language, other.language))) {
            return true;
        }

        // Identical array objects are skipped; otherwise the arrays are compared slot by slot over
        // this object's length.
        if(this.enumDetails != other.enumDetails) {
            for(int i = 0; i < this.enumDetails.length; ++i) {
                if(this.enumDetails[i] != other.enumDetails[i]) {
                    return true;
                }
            }
        }

        if(this.imageUrls != other.imageUrls) {
            // A null list against a non-null one, or lists of different lengths, always count as a
            // change.
            if(this.imageUrls == null || other.imageUrls == null || this.imageUrls.length != other.imageUrls.length) {
                return true;
            }

            // Same images in any order count as unchanged
            for(String url : this.imageUrls) {
                boolean found = false;
                for(String otherUrl : other.imageUrls) {
                    if(url.equals(otherUrl)) {
                        found = true;
                        break;
                    }
                }

                if(!found) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The snapshot gets copy = true, so getSettings on it answers with the cached status.
     * birthDate is cloned and enumDetails copied element by element, but imageUrls is shared by
     * reference. Listeners and the weak slot are not carried over.
     */
    protected final ExtendedUser copyUser() {
        ExtendedUser copy = new ExtendedUser(this.userId, this.currentUserId, this.session);
        copy.copy = true;
        copy.name = this.name;
        copy.imageUrl = this.imageUrl;
        copy.latitude = this.latitude;
        copy.longitude = this.longitude;
        copy.onlineTime = this.onlineTime;
        copy.status = this.status;
        copy.rate = this.rate;
        copy.regTime = this.regTime;
        copy.description = this.description;
        copy.height = this.height;
        copy.weight = this.weight;
        copy.likes = this.likes;
        copy.liked = this.liked;
        copy.visits = this.visits;
        copy.kisses = this.kisses;
        copy.hearts = this.hearts;
        copy.followers = this.followers;
        copy.follows = this.follows;
        copy.visited = this.visited;
        // Copies copy.enumDetails.length entries, which is 28 from the constructor, so the source
        // array must hold at least that many.
        System.arraycopy(this.enumDetails, 0, copy.enumDetails, 0, copy.enumDetails.length);
        copy.imageUrls = this.imageUrls;
        copy.sex = this.sex;
        copy.interest = this.interest;
        copy.quickKiss = this.quickKiss;
        copy.kissPending = this.kissPending;
        copy.quickHeart = this.quickHeart;
        copy.heartPending = this.heartPending;
        copy.quickFollow = this.quickFollow;
        copy.quickFollowPending = this.quickFollowPending;
        copy.city = this.city;
        copy.birthDate = this.birthDate != null?(Calendar)this.birthDate.clone():null;
        copy.reportedCount = this.reportedCount;
        copy.blocked = this.blocked;
        copy.blocking = this.blocking;
        copy.reported = this.reported;
        copy.synced = this.synced;
        copy.fake = this.fake;
        copy.fuzzyLatitude = this.fuzzyLatitude;
        copy.fuzzyLongitude = this.fuzzyLongitude;
        copy.onlineStatus = this.onlineStatus;
        copy.onlineStatusTimestamp = this.onlineStatusTimestamp;
        copy.lastOnlineTimestamp = this.lastOnlineTimestamp;
        copy.lastUpdate = this.lastUpdate;
        copy.updateTime = this.updateTime;
        copy.responseRateReceived = this.responseRateReceived;
        copy.responseRateReplies = this.responseRateReplies;
        copy.deletedDate = this.deletedDate;
        copy.cachedOnlineStatus = this.cachedOnlineStatus;
        copy.country = this.country;
        copy.language = this.language;
        return copy;
    }

    /**
     * Returns userId; getRank, block, toggleFollow and isHidden compare this kind of id with the
     * current account to spot the user's own profile.
     */
    @Override
    public final long getCreatedTime() {
        return this.userId;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    /**
     * Returns the imageUrl field, parsed from the JSON key img.
     */
    @Override
    public final String getDescription() {
        return this.imageUrl;
    }

    /**
     * For a fake user viewed while a current account exists but is not logged in, returns a fuzzy
     * latitude. It generates a new point when none exists yet (0.0) or when the point is more than
     * 8000 m from the current account, then notifies listeners. A new point lies 0.2 to 5 km away,
     * so it is kept until the account moves enough to push the distance past 8000 m. With no
     * current account the real latitude is returned.
     */
    @Override
    public final double getLatitude() {
        Account host = this.session.getCurrentUser();
        if(this.fake && host != null && !host.isLoggedIn()) {
            if(this.fuzzyLatitude == 0.0D || this.getProximity() > 8000.0D) {
                this.copyUser();
                this.fuzzLocation();
                this.notifyListeners();
            }

            return this.fuzzyLatitude;
        } else {
            return this.latitude;
        }
    }

    /**
     * Same rule as getLatitude; a call to either getter may replace both fuzzy coordinates, since
     * fuzzLocation always writes both.
     */
    @Override
    public final double getLongitude() {
        Account host = this.session.getCurrentUser();
        if(this.fake && host != null && !host.isLoggedIn()) {
            if(this.fuzzyLongitude == 0.0D || this.getProximity() > 8000.0D) {
                this.copyUser();
                this.fuzzLocation();
                this.notifyListeners();
            }

            return this.fuzzyLongitude;
        } else {
            return this.longitude;
        }
    }

    /**
     * Distance in metres, as given by Location.distanceBetween, from the fuzzy point to the
     * current account; 0 when there is no current account.
     */
    private float getProximity() {
        float proximity = 0.0F;
        Account host = this.session.getCurrentUser();
        if(host != null) {
            float[] fuzzyDistance = new float[1];
            Location.distanceBetween(this.fuzzyLatitude, this.fuzzyLongitude, host.getLatitude(), host.getLongitude(), fuzzyDistance);
            proximity = fuzzyDistance[0];
        }

        return proximity;
    }

    // Places the fuzzy location at a random point 0.2 to 5 km around the current user
    private void fuzzLocation() {
        Account host = this.session.getCurrentUser();
        if(host != null) {
            Random randomGen = new Random();
            double dist = 0.2D + randomGen.nextDouble() * 4.8D;
            double bearing = randomGen.nextDouble() * 360.0D;
            double lat1 = Math.toRadians(host.getLatitude());
            double lng1 = Math.toRadians(host.getLongitude());
            double radiusKm = 6371.0D;
            double angularDistance = dist / radiusKm;
            double lat2 = Math.asin(Math.sin(lat1) * Math.cos(angularDistance) + Math.cos(lat1) * Math.sin(angularDistance) * Math.cos(bearing));
            double lng2 = lng1 + Math.atan2(Math.sin(bearing) * Math.sin(angularDistance) * Math.cos(lat1), Math.cos(angularDistance) - Math.sin(lat1) * Math.sin(lat2));
            this.fuzzyLatitude = Math.toDegrees(lat2);
            this.fuzzyLongitude = Math.toDegrees(lng2);
        }
    }

    /**
     * Whole years from birthDate to server time through ImageListUtils.yearsBetween, cast to byte;
     * 0 when birthDate is null.
     */
    @Override
    public final byte getAge() {
        return this.birthDate != null?(byte) ImageListUtils.yearsBetween(this.birthDate.getTimeInMillis(), this.session.getServerTime()):0;
    }

    @Override
    public final Gender getGender() {
        return this.sex;
    }

    @Override
    public final Gender getInterestedIn() {
        return this.interest;
    }

    /**
     * Returns quickKiss, parsed from the JSON key quickKiss.
     */
    @Override
    public final boolean isPremium() {
        return this.quickKiss;
    }

    /**
     * Sets a pending flag before a quick request goes out. heart and kiss each set their flag only
     * if it is not already set. follow sets quickFollowPending only while heartPending is false.
     * Listeners hear about it only when a flag actually flips.
     */
    private synchronized void markQuickAction(String action) {
        boolean changed = true;
        this.copyUser();
        if("heart".equals(action)) {
            if(!this.heartPending) {
                this.heartPending = true;
            } else {
                changed = false;
            }
        } else if("kiss".equals(action)) {
            if(!this.kissPending) {
                this.kissPending = true;
            } else {
                changed = false;
            }
        } else if(!"follow".equals(action) || this.heartPending) {
            changed = false;
        } else {
            this.quickFollowPending = true;
        }

        if(changed) {
            this.notifyListeners();
        }

    }

    /**
     * Returns quickHeart, parsed from the JSON key quickHeart.
     */
    @Override
    public final boolean isFavorite() {
        return this.quickHeart;
    }

    /**
     * Returns heartPending, the local flag set by markQuickAction and cleared by a successful
     * heart reply.
     */
    @Override
    public final boolean isTyping() {
        return this.heartPending;
    }

    @Override
    public final boolean isFollowed() {
        return this.quickFollow;
    }

    @Override
    public final boolean isFollowPending() {
        return this.quickFollowPending;
    }

    /**
     * Returns regTime, the regtime key converted to milliseconds.
     */
    @Override
    public final long getLastSeenTime() {
        return this.regTime;
    }

    /**
     * Returns the description field, parsed from the JSON key desc.
     */
    @Override
    public final String getAvatarUrl() {
        return this.description;
    }

    /**
     * Requires a logged-in account that is not this user, then sends a visit quick action with
     * state true and no callback; it returns whatever session.sendRequest returns.
     */
    @Override
    public final int getRank() {
        if(!this.session.getCurrentUser().isLoggedIn()) {
            throw new IllegalStateException("The current user must be logged in");
        } else if(this.userId == this.session.getCurrentUser().getCreatedTime()) {
            throw new IllegalStateException("Cannot send message to yourself");
        } else {
            return this.sendQuickAction("visit", true, null);
        }
    }

    /**
     * Sends a like quick action. It throws IllegalStateException when not logged in, when
     * targeting oneself, or when liked (from isLiked) is already true.
     */
    @Override
    public final int block(ResultCallback callback) {
        if(!this.session.getCurrentUser().isLoggedIn()) {
            throw new IllegalStateException("The current user must be logged in");
        } else if(this.userId == this.session.getCurrentUser().getCreatedTime()) {
            throw new IllegalStateException("Cannot send message to yourself");
        } else if(this.liked) {
            throw new IllegalStateException("Like already sent to the user " + this.userId + "; " + this.name);
        } else {
            return this.sendQuickAction("like", true, callback);
        }
    }

    /**
     * Sends follow with the inverse of the current state; for example quickFollow true sends state
     * false. It refuses while quickFollowPending is set, so only one follow request is in flight
     * at a time.
     */
    @Override
    public final int toggleFollow(ResultCallback callback) {
        if(!this.session.getCurrentUser().isLoggedIn()) {
            throw new IllegalStateException("The current user must be logged in");
        } else if(this.userId == this.session.getCurrentUser().getCreatedTime()) {
            throw new IllegalStateException("Cannot send message to yourself");
        } else if(this.quickFollowPending) {
            throw new IllegalStateException("Quick Follow pending operation existing to the user " + this.userId + "; " + this.name);
        } else {
            return this.sendQuickAction("follow", !this.quickFollow, callback);
        }
    }

    /**
     * Marks the pending flag first, so listeners see it before any reply arrives. It then sends
     * {"sendQuick":{"action":…,"to":userId,"state":…}}. A JSONException is only printed and the
     * request is still sent. The handler gets this user so the reply can be applied to it.
     */
    private int sendQuickAction(String action, boolean state, ResultCallback callback) {
        this.markQuickAction(action);
        JSONObject request = new JSONObject();

        try {
            JSONObject quick = new JSONObject();
            request.putOpt("sendQuick", quick);
            quick.putOpt("action", action);
            quick.putOpt("to", this.userId);
            quick.putOpt("state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SendQuickHandler handler = new SendQuickHandler(this);
        return this.session.sendRequest(request, callback, handler);
    }

    /**
     * Replaces the single weak slot; removeUserListener does not clear this slot, since it only
     * searches the listeners list.
     */
    @Override
    public final void addUserListener(UserListener listener) {
        this.listenerReference = new WeakReference(listener);
    }

    /**
     * Refreshes cachedOnlineStatus before anything else so that later snapshots compare against
     * the status as of this notification. The weak slot is notified first, then the list in
     * insertion order; cleared weak entries are dropped along the way. Callbacks run on the
     * calling thread while this object's lock is held.
     */
    private synchronized void notifyListeners() {
        this.cachedOnlineStatus = this.getSettings();
        UserListener ref = null;
        if(this.listenerReference != null) {
            ref = (UserListener)this.listenerReference.get();
        }

        if(ref != null) {
            ref.onUserChanged(this);
        }

        // ArrayList iterators are fail-fast, so a callback that adds or removes list entries while
        // this loop runs makes the iteration throw.
        Iterator iter = this.listeners.iterator();

        while(iter.hasNext()) {
            Object obj = iter.next();
            if(obj instanceof UserListener) {
                ((UserListener)obj).onUserChanged(this);
            } else if(obj instanceof WeakReference) {
                Object realRef = ((WeakReference)obj).get();
                if(realRef == null) {
                    iter.remove();
                } else if(realRef instanceof UserListener) {
                    ((UserListener)realRef).onUserChanged(this);
                }
            }
        }

    }

    /**
     * True only when a current account exists and its getCreatedTime equals userId, meaning this
     * is the user's own profile.
     */
    @Override
    public final boolean isHidden() {
        return this.session.getCurrentUser() != null && this.userId == this.session.getCurrentUser().getCreatedTime();
    }

    /**
     * Returns rate, the JSON int rate cast to byte.
     */
    @Override
    public final byte getStatusCode() {
        return this.rate;
    }

    /**
     * Snapshots and new users alike start with 28 zeroed enum slots, an empty image list and
     * OFFLINE; cachedOnlineStatus stays null until the first notification.
     */
    protected ExtendedUser(long id, long currentUserId, AppFormats session) {
        this.enumDetails = new int[28];
        this.imageUrls = new String[0];
        this.onlineStatus = OnlineStatus.OFFLINE;
        this.cachedOnlineStatus = null;
        this.session = session;
        this.currentUserId = currentUserId;
        this.userId = id;
    }

    /**
     * Full parse that keeps any pending quick-action flags as they are.
     */
    protected final void parseUser(JSONObject user) {
        this.applyJson(user, false, false, false);
    }

    /**
     * Reads every profile key with a default, then passes the values through update so that change
     * detection and notification happen once for the whole set. The three flags clear the matching
     * pending markers; false keeps the current ones.
     */
    private void applyJson(JSONObject user, boolean clearKiss, boolean clearHeart, boolean clearFollow) {
        String name = user.optString("name", null);
        double lat = user.optDouble("lat", 0.0D);
        double lng = user.optDouble("long", 0.0D);
        // The default is "Mann", so a missing key gives MAN and any other value gives WOMAN; the
        // same rule holds for interest below.
        Gender sex = user.optString("sex", "Mann").equals("Mann")?Gender.MAN:Gender.WOMAN;
        Gender interest = user.optString("interest", "Mann").equals("Mann")?Gender.MAN:Gender.WOMAN;
        String imageUrl = user.optString("img", null);
        byte rate = (byte)user.optInt("rate", 0);
        // Server seconds become milliseconds, for example 120 becomes 120000; a missing key gives
        // 0.
        long onlineTime = user.optLong("online") * 1000L;
        boolean quickKiss = user.optBoolean("quickKiss", false);
        boolean quickHeart = user.optBoolean("quickHeart", false);
        boolean quickFollow = user.optBoolean("quickFollow", false);
        long regTime = user.optLong("regtime") * 1000L;
        // Without a default, a missing desc becomes an empty string rather than null.
        String description = user.optString("desc");
        JSONArray jsonImageUrls = user.optJSONArray("imgs");
        String[] imageUrls = null;
        // A missing or empty imgs array leaves imageUrls null, not an empty array.
        if(jsonImageUrls != null && jsonImageUrls.length() > 0) {
            imageUrls = new String[jsonImageUrls.length()];

            for(int i = 0; i < imageUrls.length; ++i) {
                imageUrls[i] = jsonImageUrls.optString(i);
            }
        }

        // Sized from the current slot count (28), so extra tokens in the server string are
        // ignored.
        int[] enumDetails = new int[this.enumDetails.length];
        if(user.has("enumDetails") && !user.isNull("enumDetails")) {
            // Splits on single spaces and parses each token as a byte, so values must fit
            // -128..127. For example "1 0 3" fills slots 0..2 with 1, 0 and 3 and leaves the rest
            // 0; a token that does not parse leaves its slot 0.
            String[] enumDetailArr = user.optString("enumDetails").split(" ");
            int count = Math.min(enumDetailArr.length, enumDetails.length);

            for(int i = 0; i < count; ++i) {
                try {
                    enumDetails[i] = Byte.parseByte(enumDetailArr[i]);
                } catch (NumberFormatException e) {
                    new StringBuilder("parseJSONUser invalid enumDetail ").append(i).append(": ").append(enumDetailArr[i]).toString();
                    LrBackendLog.checkDebugFive();
                }
            }
        }

        short height = (short)user.optInt("height");
        short weight = (short)user.optInt("weight");
        int likes = user.optInt("likes");
        boolean liked = user.optBoolean("isLiked");
        int visits = user.optInt("visits");
        boolean visited = user.optBoolean("isVisited");
        int kisses = user.optInt("kisses");
        int hearts = user.optInt("hearts");
        int followers = user.optInt("followers");
        int follows = user.optInt("follows");
        String city = user.optString("city", null);
        boolean fake = user.optBoolean("fake");
        // Missing country or language become empty strings, not null.
        String country = user.optString("country");
        String language = user.optString("language");
        Calendar birthDate = null;
        // A birthDate that cannot be parsed with AppFormats.DATE_FORMAT is printed and leaves
        // birthDate null, so getAge returns 0.
        if(user.has("birthDate")) {
            String birthDateStr = user.optString("birthDate", null);

            try {
                Date date = AppFormats.DATE_FORMAT.parse(birthDateStr);
                birthDate = Calendar.getInstance();
                birthDate.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        int reportedCount = user.optInt("reportedCount");
        boolean blocked = user.optBoolean("isBlocked");
        boolean blocking = user.optBoolean("isBlocking");
        boolean reported = user.optBoolean("isReported");
        String status = user.optString("status", null);
        String onlineStatusStr = user.optString("onlineStatus", null);
        // Looks up the wire name in STATUSES; for example "away_mobile" is index 2, and an unknown
        // or missing value gives OFFLINE.
        int index = ImageListUtils.indexOf(STATUSES, onlineStatusStr);
        OnlineStatus onlineStatus = index >= 0?OnlineStatus.fromIndex(index):OnlineStatus.OFFLINE;
        long onlineStatusTimestamp = user.optLong("onlineStatusTimestamp") * 1000L;
        long lastOnlineTimestamp = user.optLong("onlineStatusTimestampLastOnline") * 1000L;
        // The boxed values stay null when the key is missing, unlike the primitive fields that
        // fall back to 0.
        Integer responseRateReceived = user.has("responseRateReceived")?Integer.valueOf(user.optInt("responseRateReceived")):null;
        Integer responseRateReplies = user.has("responseRateReplies")?Integer.valueOf(user.optInt("responseRateReplies")):null;
        Long deletedDate = user.has("userDeletedDate")?Long.valueOf(user.optLong("userDeletedDate")):null;
        // Pending flags are cleared only for the action whose reply succeeded; otherwise the local
        // value is carried through update unchanged.
        boolean kissPending = clearKiss?false:this.kissPending;
        boolean heartPending = clearHeart?false:this.heartPending;
        boolean quickFollowPending = clearFollow?false:this.quickFollowPending;
        long serverTime = this.session.getServerTime();
        // lastUpdate is set here and passed on as update's updateTime, so after update both times
        // equal the server time read here.
        this.updateTime = serverTime;
        this.lastUpdate = serverTime;
        // synced is passed as true, so a parse that changes anything compared marks the user
        // synced.
        this.update(name, imageUrl, lat, lng, sex, interest, onlineTime, status, rate, regTime, description, imageUrls, enumDetails, height, weight, likes, liked, visits, visited, kisses, hearts, followers, city, birthDate, follows, reportedCount, blocked, blocking, reported, quickKiss, quickHeart, quickFollow, kissPending, heartPending, quickFollowPending, true, fake, onlineStatus, onlineStatusTimestamp, lastOnlineTimestamp, this.lastUpdate, responseRateReceived, responseRateReplies, deletedDate, country, language);
        this.stale = false;
    }

    /**
     * Partial refresh from a status message; it never touches profile fields or pending flags.
     */
    protected final void parseOnlineStatus(JSONObject status) {
        // Both coordinates are kept unless the message has lat, so a long value without lat is
        // ignored.
        double lat = status.has("lat")?status.optDouble("lat", 0.0D):this.latitude;
        double lng = status.has("lat")?status.optDouble("long", 0.0D):this.longitude;
        String statusMessage = status.optString("status", null);
        String onlineStatusStr = status.optString("onlineStatus", null);
        int index = ImageListUtils.indexOf(STATUSES, onlineStatusStr);
        OnlineStatus onlineStatus = index >= 0?OnlineStatus.fromIndex(index):OnlineStatus.OFFLINE;
        long onlineStatusTimestamp = status.optLong("onlineStatusTimestamp") * 1000L;
        long lastOnlineTimestamp = status.optLong("onlineStatusTimestampLastOnline") * 1000L;
        Long deletedDate = status.has("userDeletedDate")?Long.valueOf(status.optLong("userDeletedDate")):null;
        // Set before the call and passed in again, so updateOnlineStatus writes the same value.
        this.updateTime = this.session.getServerTime();
        this.updateOnlineStatus(lat, lng, statusMessage, onlineStatus, onlineStatusTimestamp, lastOnlineTimestamp, this.updateTime, deletedDate);
        this.stale = false;
    }

    /**
     * checkErrorCode runs first and may throw ApiError before anything is applied. action and user
     * are required: getString and getJSONObject throw JSONException when either is missing. Only a
     * reply with no error object, or an empty one, clears the pending flag for its action; with an
     * error the flag stays, and toggleFollow keeps refusing until a later reply clears it.
     */
    protected final void handleQuickResponse(JSONObject response) throws ApiError, JSONException {
        LrBackendLog.checkDebugThree();
        AppFormats.checkErrorCode(response);
        response.put("processed", true);
        String action = response.getString("action");
        JSONObject user = response.getJSONObject("user");
        JSONObject error = response.optJSONObject("error");
        boolean noError = error == null || error.length() == 0;
        boolean clearKiss = false;
        boolean clearHeart = false;
        boolean clearFollow = false;
        if(noError) {
            if("kiss".equals(action)) {
                clearKiss = true;
            } else if("heart".equals(action)) {
                clearHeart = true;
            } else if("follow".equals(action)) {
                clearFollow = true;
            }
        }

        this.applyJson(user, clearKiss, clearHeart, clearFollow);
    }

    /**
     * The block argument must differ from the current blocked state, or IllegalArgumentException
     * is thrown. It sends {"blockUser":{"to":userId,"state":block}} and returns sendRequest's
     * value.
     */
    @Override
    public final int syncWith(ResultCallback callback, boolean block) {
        if(block && this.blocked) {
            throw new IllegalArgumentException("User already blocked by the current user");
        } else if(!block && !this.blocked) {
            throw new IllegalArgumentException("User didn\'t block by the current user before");
        } else {
            JSONObject request = new JSONObject();

            try {
                JSONObject blockUser = new JSONObject();
                request.putOpt("blockUser", blockUser);
                blockUser.putOpt("to", this.userId);
                blockUser.putOpt("state", block);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            BlockUserHandler handler = new BlockUserHandler(this);
            return this.session.sendRequest(request, callback, handler);
        }
    }

    /**
     * state is read only so that a reply without a boolean state throws JSONException; the user
     * JSON then replaces the profile.
     */
    protected final void handleBlockResponse(JSONObject response) throws ApiError, JSONException {
        LrBackendLog.checkDebugThree();
        AppFormats.checkErrorCode(response);
        response.put("processed", true);
        JSONObject user = response.getJSONObject("user");
        response.getBoolean("state");
        this.applyJson(user, false, false, false);
    }

    /**
     * Allowed only once per user; it sends {"reportUser":{"to":userId}}.
     */
    @Override
    public final int report(ResultCallback callback) {
        if(this.reported) {
            throw new IllegalArgumentException("User already reported by the current user");
        } else {
            JSONObject request = new JSONObject();

            try {
                JSONObject reportUser = new JSONObject();
                request.putOpt("reportUser", reportUser);
                reportUser.putOpt("to", this.userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ReportUserHandler handler = new ReportUserHandler(this);
            return this.session.sendRequest(request, callback, handler);
        }
    }

    /**
     * Same handling as the block reply, without a state key; the returned user JSON refreshes
     * reported and the other fields.
     */
    protected final void handleReportResponse(JSONObject response) throws ApiError, JSONException {
        LrBackendLog.checkDebugThree();
        AppFormats.checkErrorCode(response);
        response.put("processed", true);
        JSONObject user = response.getJSONObject("user");
        this.applyJson(user, false, false, false);
    }

    /**
     * May return null or an empty array, depending on whether the last parse saw images.
     */
    @Override
    public final String[] getTags() {
        return this.imageUrls;
    }

    /**
     * Returns height, the JSON int height cast to short; getPrivacyLevel below does the same for
     * weight.
     */
    @Override
    public final short getMood() {
        return this.height;
    }

    @Override
    public final short getPrivacyLevel() {
        return this.weight;
    }

    /**
     * Each enum getter below reads one fixed slot of enumDetails, from index 2 up to 26, so
     * changing the slot layout means changing these indexes.
     */
    @Override
    public final Persona getPersona() {
        return Persona.fromIndex(this.enumDetails[2]);
    }

    @Override
    public final SexualOrientation getLocation() {
        return SexualOrientation.fromIndex(this.enumDetails[3]);
    }

    @Override
    public final BodyType getBodyType() {
        return BodyType.fromIndex(this.enumDetails[4]);
    }

    @Override
    public final HairColor getHairColor() {
        return HairColor.fromIndex(this.enumDetails[5]);
    }

    @Override
    public final HairStyle getBodyShape() {
        return HairStyle.fromIndex(this.enumDetails[6]);
    }

    @Override
    public final Color getFavoriteColor() {
        return Color.fromIndex(this.enumDetails[7]);
    }

    @Override
    public final AppearanceRating getEthnicity() {
        return AppearanceRating.fromIndex(this.enumDetails[8]);
    }

    @Override
    public final SmokingStatus getSmokingStatus() {
        return SmokingStatus.fromIndex(this.enumDetails[9]);
    }

    @Override
    public final Ethnicity getPetStatus() {
        return Ethnicity.fromIndex(this.enumDetails[10]);
    }

    @Override
    public final Religion getDrinkingStatus() {
        return Religion.fromIndex(this.enumDetails[11]);
    }

    @Override
    public final LivingStatus getLivingStatus() {
        return LivingStatus.fromIndex(this.enumDetails[12]);
    }

    @Override
    public final LivingArrangement getPolitics() {
        return LivingArrangement.fromIndex(this.enumDetails[13]);
    }

    @Override
    public final EducationLevel getEducation() {
        return EducationLevel.fromIndex(this.enumDetails[14]);
    }

    @Override
    public final Occupation getMaritalStatus() {
        return Occupation.fromIndex(this.enumDetails[15]);
    }

    @Override
    public final IncomeLevel getIncomeLevel() {
        return IncomeLevel.fromIndex(this.enumDetails[16]);
    }

    @Override
    public final RelationshipStatus getPhotoSet() {
        return RelationshipStatus.fromIndex(this.enumDetails[17]);
    }

    @Override
    public final DatingIntent getPreferences() {
        return DatingIntent.fromIndex(this.enumDetails[18]);
    }

    @Override
    public final ValueImportance getSexualOrientation() {
        return ValueImportance.fromIndex(this.enumDetails[19]);
    }

    @Override
    public final DateActivity getLanguageLevel() {
        return DateActivity.fromIndex(this.enumDetails[20]);
    }

    @Override
    public final PartnerTrait getOrigin() {
        return PartnerTrait.fromIndex(this.enumDetails[21]);
    }

    @Override
    public final AttractiveTrait getStatus() {
        return AttractiveTrait.fromIndex(this.enumDetails[22]);
    }

    @Override
    public final Dislike getOnlineState() {
        return Dislike.fromIndex(this.enumDetails[23]);
    }

    @Override
    public final Interest getInterest() {
        return Interest.fromIndex(this.enumDetails[24]);
    }

    @Override
    public final PreferredPlace getLookingFor() {
        return PreferredPlace.fromIndex(this.enumDetails[25]);
    }

    @Override
    public final MusicGenre getMusicGenre() {
        return MusicGenre.fromIndex(this.enumDetails[26]);
    }

    /**
     * Returns likes, parsed from the JSON key likes.
     */
    @Override
    public final int getHeightCm() {
        return this.likes;
    }

    /**
     * Returns liked, from isLiked; block refuses to send another like while it is true.
     */
    @Override
    public final boolean isOnline() {
        return this.liked;
    }

    /**
     * Returns visits, from the key visits; isNew below returns visited, from isVisited.
     */
    @Override
    public final int getWeightKg() {
        return this.visits;
    }

    @Override
    public final boolean isNew() {
        return this.visited;
    }

    /**
     * Returns hearts, from the key hearts; getRating below returns kisses.
     */
    @Override
    public final int getChildrenCount() {
        return this.hearts;
    }

    @Override
    public final int getRating() {
        return this.kisses;
    }

    /**
     * Returns followers; getViewsCount below returns follows.
     */
    @Override
    public final int getLikesCount() {
        return this.followers;
    }

    /**
     * Returns lastUpdate, which a status-only refresh does not move; getUpdateTime returns the
     * other timestamp.
     */
    @Override
    public final long getUpdatedTime() {
        return this.lastUpdate;
    }

    @Override
    public final String getCity() {
        return this.city;
    }

    @Override
    public final Calendar getBirthday() {
        return this.birthDate;
    }

    @Override
    public final int getViewsCount() {
        return this.follows;
    }

    /**
     * Returns reportedCount, from the key reportedCount.
     */
    @Override
    public final int getFriendsCount() {
        return this.reportedCount;
    }

    @Override
    public final boolean isFlagged() {
        return this.reported;
    }

    @Override
    public final boolean isBlocked() {
        return this.blocked;
    }

    @Override
    public final boolean isBlocking() {
        return this.blocking;
    }

    // Adds a strong reference; an existing weak one to the same listener is replaced
    public final synchronized void addListener(UserListener listener) {
        if(listener != null) {
            boolean found = false;
            Iterator iter = this.listeners.iterator();

            while(iter.hasNext()) {
                Object obj = iter.next();
                if(obj instanceof UserListener) {
                    if(obj == listener) {
                        found = true;
                        break;
                    }
                } else if(obj instanceof WeakReference) {
                    Object realRef = ((WeakReference)obj).get();
                    if(realRef == null) {
                        iter.remove();
                    } else if(realRef instanceof UserListener && realRef == listener) {
                        iter.remove();
                        break;
                    }
                }
            }

            if(!found) {
                this.listeners.add(listener);
            }

        }
    }

    @Override
    public final synchronized void removeUserListener(UserListener listener) {
        if(listener != null) {
            Iterator iter = this.listeners.iterator();

            while(iter.hasNext()) {
                Object obj = iter.next();
                if(obj instanceof UserListener) {
                    if(obj == listener) {
                        iter.remove();
                    }
                } else if(obj instanceof WeakReference) {
                    Object ref = ((WeakReference)obj).get();
                    if(ref == null) {
                        iter.remove();
                    } else if(ref instanceof UserListener && ref == listener) {
                        iter.remove();
                    }
                }
            }

        }
    }

    // Adds a weak reference; an existing strong one to the same listener is replaced
    @Override
    public final synchronized void addReference(WeakReference reference) {
        UserListener listener = (UserListener)reference.get();
        if(listener != null) {
            boolean found = false;
            Iterator iter = this.listeners.iterator();

            while(iter.hasNext()) {
                Object obj = iter.next();
                if(obj instanceof UserListener) {
                    if(obj == listener) {
                        iter.remove();
                        break;
                    }
                } else if(obj instanceof WeakReference) {
                    Object realRef = ((WeakReference)obj).get();
                    if(realRef == null) {
                        iter.remove();
                    } else if(realRef instanceof UserListener && realRef == listener) {
                        found = true;
                        break;
                    }
                }
            }

            if(!found) {
                this.listeners.add(reference);
            }

        }
    }

    @Override
    public final synchronized void removeReference(WeakReference reference) {
        UserListener listener = (UserListener)reference.get();
        if(listener != null) {
            Iterator iter = this.listeners.iterator();

            while(iter.hasNext()) {
                Object obj = iter.next();
                if(obj instanceof UserListener) {
                    if(obj == listener) {
                        iter.remove();
                        break;
                    }
                } else if(obj instanceof WeakReference) {
                    Object ref = ((WeakReference)obj).get();
                    if(ref == null) {
                        iter.remove();
                    } else if(ref instanceof UserListener && ref == listener) {
                        iter.remove();
                        break;
                    }
                }
            }

        }
    }

    /**
     * Returns synced, the flag set by the update paths when a change was found.
     */
    @Override
    public final boolean isMuted() {
        return this.synced;
    }

    @Override
    public final long getLastActiveTime() {
        // Returns currentUserId, the id fixed at construction.
        return this.currentUserId;
    }

    /**
     * Returns fake, which switches coordinates to fuzzy values and makes getSettings report
     * ONLINE_MOBILE.
     */
    @Override
    public final boolean isVerified() {
        return this.fake;
    }

    @Override
    public final String getStatusText() {
        return this.status;
    }

    /**
     * The flag lasts until the next full parse, status refresh or handled reply.
     */
    public final void markStale() {
        this.stale = true;
    }

    public final boolean isStale() {
        return this.stale;
    }

    /**
     * Checks in a fixed order: snapshots answer with the cached value, fake users are always
     * ONLINE_MOBILE, and the own profile uses the current account's setting. Newer chat activity
     * is aged against the timeouts; otherwise the server state is aged by its timestamp. For
     * example, with onlineTimeout 300000 and awayTimeout 900000, an ONLINE_MOBILE stamp 400000 ms
     * old gives AWAY_MOBILE and one 1000000 ms old gives OFFLINE.
     */
    @Override
    public final OnlineStatus getSettings() {
        if(this.copy) {
            return this.cachedOnlineStatus;
        } else if(this.fake) {
            return OnlineStatus.ONLINE_MOBILE;
        } else if(this.isHidden()) {
            return this.session.getCurrentUser().getSettings();
        } else if(this.lastActivityTime > this.onlineStatusTimestamp) {
            // Both timeouts come from the session's user cache, cast to UserCache, and are
            // compared with differences of server time.
            long onlineTimeout = ((UserCache) this.session.getUserCache()).onlineTimeout;
            long tsNow = this.session.getServerTime();
            if(tsNow - this.lastActivityTime < onlineTimeout) {
                return OnlineStatus.ONLINE_MOBILE;
            } else {
                long awayTimeout = ((UserCache) this.session.getUserCache()).awayTimeout;
                return tsNow - this.lastActivityTime < awayTimeout?OnlineStatus.AWAY_MOBILE:OnlineStatus.OFFLINE;
            }
        } else {
            long tsNow = this.session.getServerTime();
            switch(this.onlineStatus) {
                case ONLINE_MOBILE: {
                    long onlineTimeout = ((UserCache) this.session.getUserCache()).onlineTimeout;
                    if(tsNow - this.onlineStatusTimestamp < onlineTimeout) {
                        return OnlineStatus.ONLINE_MOBILE;
                    }
                    long awayTimeout = ((UserCache) this.session.getUserCache()).awayTimeout;
                    return tsNow - this.onlineStatusTimestamp < awayTimeout?OnlineStatus.AWAY_MOBILE:OnlineStatus.OFFLINE;
                }
                case AWAY_MOBILE: {
                    long awayTimeout = ((UserCache) this.session.getUserCache()).awayTimeout;
                    return tsNow - this.onlineStatusTimestamp < awayTimeout?OnlineStatus.AWAY_MOBILE:OnlineStatus.OFFLINE;
                }
                // OFFLINE and any other stored state are reported as OFFLINE regardless of age.
                default:
                    return OnlineStatus.OFFLINE;
            }
        }
    }

    /**
     * Fake users always report the current server time.
     */
    public final long getOnlineStatusTime() {
        return this.fake?this.session.getServerTime():this.onlineStatusTimestamp;
    }

    @Override
    public final long getLastMessageTime() {
        // Fake users report the current server time; others report lastOnlineTimestamp, or
        // onlineStatusTimestamp when that is 0.
        return this.fake?this.session.getServerTime():(this.lastOnlineTimestamp == 0L?this.onlineStatusTimestamp:this.lastOnlineTimestamp);
    }

    /**
     * Moves on both full parses and status-only refreshes, unlike getUpdatedTime.
     */
    public final long getUpdateTime() {
        return this.updateTime;
    }

    /**
     * Returns responseRateReceived, null when the key was absent; getHeightOptional below returns
     * responseRateReplies the same way.
     */
    @Override
    public final Integer getLevel() {
        return this.responseRateReceived;
    }

    @Override
    public final Integer getHeightOptional() {
        return this.responseRateReplies;
    }

    /**
     * Returns deletedDate, from userDeletedDate, or null when the server omitted it.
     */
    @Override
    public final Long getFollowersCount() {
        return this.deletedDate;
    }

    /**
     * Sends no notification; the new time affects only later getSettings calls, where it wins if
     * it is newer than onlineStatusTimestamp.
     */
    protected final void updateLastActivity(IncomingChatMessage message) {
        this.lastActivityTime = message.time;
    }

    /**
     * Returns country, an empty string when the key was missing; getLanguage below behaves the
     * same.
     */
    @Override
    public final String getCountry() {
        return this.country;
    }

    @Override
    public final String getLanguage() {
        return this.language;
    }
}
