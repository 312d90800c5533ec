/*
 * Keeps one in-memory object per user id and fetches user data from the server. Users sit in an
 * LRU cache of 30 and in a weak map from user object to id, so a user pushed out of the LRU is
 * still found while something else holds it. getOrCreateUser is the single place users are made
 * and registered with the offline storage. updateUsers and buildSmallUpdateJson pick users whose
 * data has aged; sendUsersRequest sends a getUsersList request whose reply comes back through
 * UsersListResponseHandler to parseUsersResponse, which updates the objects and tells store
 * listeners when any changed.
 */
package app.user;

import android.support.v4.util.LruCache;
import android.util.Pair;
import app.filter.GroupCondition;
import app.model.Listener;
import app.model.OnlineStatus;
import app.model.ResultCallback;
import app.model.Store;
import app.model.UserEntity;
import app.net.ApiError;
import app.sort.SortOrder;
import app.util.LiveUpdateHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserCache
    implements LiveUpdateHost, Store
{

	public UserCache(AppFormats appformats, OfflineStorage offlinestorage)
	{
		// Timeouts are in milliseconds: 60000 is one minute, 40000 forty seconds, 18000000 five
		// hours, 300000 five minutes and 43200000 twelve hours.
		idleTimeoutShort = 60000L;
		onlineTimeout = 40000L;
		cacheMaxAge = 18000000L;
		awayTimeout = 300000L;
		offlineTimeout = 300000L;
		staleTimeout = 43200000L;
		cacheKeyById = new WeakHashMap(30);
		usersLruCache = new LruCache(30);
		listenerRefs = new ArrayList(3);
		session = appformats;
		listener = offlinestorage;
	}

	@Override
	public final UserEntity getUser(long l)
	{
		// Passing true counts as a use in the LRU order and queues the user with the offline
		// storage by state.
		return getOrCreateUser(l, true);
	}

	@Override
	public final boolean hasUser(long l)
	{
		// Looks only in the weak map and never creates a user; every user in the LRU is also a key
		// in the map, so LRU entries are found as well.
		return findCachedUser(l) != null;
	}

	/**
	 * flag true reads through LruCache.get, which moves the user up in the LRU order; false reads
	 * a snapshot copy, so parsing replies does not reorder the cache.
	 */
	private UserEntity getOrCreateUser(long l, boolean flag)
	{
		ExtendedUser extendeduser;
		if(flag)
		{
			extendeduser = (ExtendedUser)usersLruCache.get(l);
		}
		else
		{
			extendeduser = (ExtendedUser)usersLruCache.snapshot().get(l);
		}
		// On an LRU miss the weak map may still hold the object from before eviction; reusing it
		// keeps one object per id, and only when both miss is a new ExtendedUser built.
		if(extendeduser == null)
		{
			extendeduser = findCachedUser(l);
			if(extendeduser == null)
				extendeduser = new ExtendedUser(l, session.getCurrentUser().getCreatedTime(), session);
			usersLruCache.put(l, extendeduser);
			synchronized(cacheKeyById)
			{
				cacheKeyById.put(extendeduser, Long.valueOf(l));
			}
			extendeduser.addListener(listener);
			listener.enqueueItem(extendeduser);
		}
		// Only the getUser path queues by state; reply parsing passes false.
		if(flag)
			listener.enqueueByState(extendeduser);
		// The logged-in user's own profile is filled from the local account data.
		CurrentUser currentUser = (CurrentUser)session.getCurrentUser();
		// This runs on every lookup of the logged-in user, not only on creation, and is skipped
		// when there is no current user.
		if(currentUser != null && currentUser.userId == l)
		{
			extendeduser.update(currentUser.mName, currentUser.icon, currentUser.getLatitude(), currentUser.getLongitude(), currentUser.sex, currentUser.interest, session.getServerTime(),
					currentUser.statusText, currentUser.rate, currentUser.registeredTime, currentUser.description, currentUser.pictures, currentUser.detailEnums, currentUser.height, currentUser.weight, currentUser.likes, true, currentUser.visits, true, currentUser.kisses,
					currentUser.hearts, currentUser.followers, currentUser.city, currentUser.birthDate, currentUser.follows, currentUser.reportCount, false, false, false, false, false, false, false,
					false, false, true, false, currentUser.getSettings(), session.getServerTime(), session.getServerTime(), session.getServerTime(), currentUser.responseRateReceived, currentUser.responseRateReplied, currentUser.userDeletedDate, currentUser.country,
					currentUser.language);
		}
		return extendeduser;
	}

	/**
	 * Finds the object by scanning map values for the id, so cost grows with the map size; returns
	 * null when no live entry has that id.
	 */
	private ExtendedUser findCachedUser(long l)
	{
		// containsValue is a quick filter; it runs under the lock too, as it expunges cleared
		// entries from the weak map.
		synchronized(cacheKeyById)
		{
			if(cacheKeyById.containsValue(Long.valueOf(l)))
			{
				Iterator iterator = cacheKeyById.entrySet().iterator();
				while(iterator.hasNext())
				{
					Map.Entry entry = (Map.Entry)iterator.next();
					if(((Long)entry.getValue()).longValue() == l)
						return (ExtendedUser)entry.getKey();
				}
				return null;
			}
		}
		return null;
	}

	/**
	 * Returns the live key set view, not a copy; the lock is released on return, so
	 * getUsersToUpdate and getStaleUsers iterate it inside their own lock on cacheKeyById.
	 */
	private Collection getCachedUsers()
	{
		Set localSet;
		synchronized(cacheKeyById)
		{
			localSet = cacheKeyById.keySet();
		}
		return localSet;
	}

	@Override
	public final synchronized void addStoreListener(Listener paramListener)
	{
		// Listeners are held weakly, so registering does not keep them alive; adding the same
		// listener twice stores two references and it is then notified twice.
		listenerRefs.add(new WeakReference(paramListener));
	}

	// Drops cleared references and every reference to the listener.
	@Override
	public final synchronized void removeStoreListener(Listener listener)
	{
		for(int i = listenerRefs.size() - 1; i >= 0; i--)
		{
			Listener listener1 = (Listener)((WeakReference)listenerRefs.get(i)).get();
			if(listener1 == null || listener1 == listener)
				listenerRefs.remove(i);
		}
	}

	/**
	 * Collects users for which isUserFresh returns true in mode i, that is users with no name or
	 * with full data older than the scaled stale timeout; returns null rather than an empty list
	 * when none match.
	 */
	final ArrayList getUsersToUpdate(int i)
	{
		synchronized(cacheKeyById)
		{
			ArrayList list = null;
			for(ExtendedUser extendeduser : (Collection<ExtendedUser>)getCachedUsers())
			{
				if(isUserFresh(extendeduser, i))
				{
					if(list == null)
						list = new ArrayList();
					list.add(extendeduser);
				}
			}
			return list;
		}
	}

	/**
	 * Picks users for the small online-status update: those isUserFresh rejects but whose status
	 * has aged. A user counts when isStale is set or its status time exceeds the timeout for its
	 * status times the mode factor. Example in mode 0: an ONLINE_MOBILE user updated 45 s ago
	 * passes the 40 s limit and is included; in mode 1 the limit becomes 4000 s. Users with other
	 * statuses are included only through isStale. Returns null when none qualify.
	 */
	private ArrayList getStaleUsers(int i)
	{
		// Server time is read once before the lock, so every user is measured against the same
		// instant.
		long l1 = session.getServerTime();
		synchronized(cacheKeyById)
		{
			Collection collection = getCachedUsers();
			// Slower update modes stretch the timeouts.
			int k;
			switch(i)
			{
			case 0:
				k = 1;
				break;
			case 1:
				k = 100;
				break;
			default:
				k = 10000;
				break;
			}
			ArrayList list = null;
			for(ExtendedUser extendeduser : (Collection<ExtendedUser>)collection)
			{
				if(!isUserFresh(extendeduser, i))
				{
					long lastStatusUpdate = extendeduser.getUpdateTime();
					OnlineStatus status = extendeduser.getSettings();
					boolean outdated = extendeduser.isStale();
					if(!outdated)
					{
						if(status == OnlineStatus.ONLINE_MOBILE)
						{
							if(l1 - lastStatusUpdate > onlineTimeout * k)
								outdated = true;
						}
						else if(status == OnlineStatus.AWAY_MOBILE)
						{
							if(l1 - lastStatusUpdate > awayTimeout * k)
								outdated = true;
						}
						else if(status == OnlineStatus.OFFLINE && l1 - lastStatusUpdate > offlineTimeout * k)
						{
							outdated = true;
						}
					}
					if(outdated)
					{
						if(list == null)
							list = new ArrayList();
						list.add(extendeduser);
					}
				}
			}
			return list;
		}
	}

	/**
	 * True when the user has no name yet or its last full update is older than staleTimeout times
	 * the mode factor; mode 1 gives 12 h × 100 = 1200 h. A user whose name was never loaded always
	 * qualifies.
	 */
	private boolean isUserFresh(UserEntity userentity, int i)
	{
		long l = session.getServerTime();
		int j;
		switch(i)
		{
		case 0:
			j = 1;
			break;
		case 1:
			j = 100;
			break;
		default:
			j = 10000;
			break;
		}
		return userentity.getName() == null || l - userentity.getUpdatedTime() > staleTimeout * j;
	}

	/**
	 * Requests full data for users selected in mode 1, and sends nothing when none qualify.
	 */
	protected final synchronized void updateUsers()
	{
		ArrayList arraylist = getUsersToUpdate(1);
		if(arraylist != null)
			sendUsersUpdate(arraylist);
	}

	/**
	 * Returns the session's request result, or -1 for an empty list, which is not sent.
	 */
	private synchronized int sendUsersUpdate(ArrayList arraylist)
	{
		int i;
		if(arraylist.size() > 0)
			i = sendUsersRequest(new UserIdsRequest(this, arraylist), null, null, null);
		else
			i = -1;
		return i;
	}

	/**
	 * Builds a getUsersSmallUpdate body listing each stale user's getCreatedTime value as id with
	 * lastMod 0, or returns null when none are stale so the caller can skip sending. On
	 * JSONException the trace is printed and the partly built object returned.
	 */
	protected final JSONObject buildSmallUpdateJson(int i)
	{
		ArrayList arraylist = getStaleUsers(i);
		JSONObject jsonobject;
		if(arraylist != null)
		{
			jsonobject = new JSONObject();
			JSONObject jsonobject1 = new JSONObject();
			JSONArray jsonarray = new JSONArray();
			try
			{
				jsonobject.putOpt("getUsersSmallUpdate", jsonobject1);
				jsonobject1.putOpt("users", jsonarray);
				for(UserEntity userentity : (ArrayList<UserEntity>)arraylist)
				{
					JSONObject jsonobject2 = new JSONObject();
					jsonarray.put(jsonobject2);
					jsonobject2.put("id", userentity.getCreatedTime());
					jsonobject2.put("lastMod", 0);
				}
			}
			catch(JSONException jsonexception)
			{
				jsonexception.printStackTrace();
			}
		}
		else
		{
			jsonobject = null;
		}
		return jsonobject;
	}

	/**
	 * Every user list reply is parsed by a new UsersListResponseHandler bound to this cache; the
	 * callback, possibly null, goes to session.sendRequest beside it, and that call's result is
	 * returned.
	 */
	protected final int sendUsersRequest(UsersRequest request, GroupCondition condition, SortOrder[] orders, ResultCallback callback)
	{
		UsersListResponseHandler handler = new UsersListResponseHandler(this);
		return session.sendRequest(buildRequestJson(request, condition, orders), callback, handler);
	}

	/**
	 * Wraps the request's JSON under getUsersList, adding filter only when the condition yields a
	 * non-empty object and order only when sort orders exist. A FilteredUsersRequest with a
	 * condition and one order gives {getUsersList:{action:getFiltered, count, indexFrom,
	 * filter:{...}, order:[...]}}. On JSONException the trace is printed and the object built so
	 * far returned.
	 */
	static JSONObject buildRequestJson(UsersRequest request, GroupCondition condition, SortOrder[] orders)
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			JSONObject jsonobject1 = request.toJson();
			jsonobject.putOpt("getUsersList", jsonobject1);
			if(condition != null)
			{
				JSONObject jsonobject2 = condition.toJson();
				if(jsonobject2.length() > 0)
					jsonobject1.putOpt("filter", jsonobject2);
			}
			if(orders != null && orders.length > 0)
			{
				JSONArray jsonarray = new JSONArray();
				for(SortOrder sortorder : orders)
					jsonarray.put(sortorder.toJson());
				jsonobject1.putOpt("order", jsonarray);
				return jsonobject;
			}
		}
		catch(JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
		return jsonobject;
	}

	/**
	 * Applies a users array to the cached objects and returns one (user, previous copy) pair per
	 * entry, with unchanged users paired with themselves. s selects the parser: getUsersList does
	 * a full parse and getUsersSmallUpdate only the online status. Returns null when the object
	 * was already processed, has no users array, holds an empty array, or fails to parse.
	 */
	protected final synchronized ArrayList parseUsersResponse(JSONObject jsonobject, String s)
		throws ApiError
	{
		ArrayList list;
		try
		{
			// A response object is only applied once; "processed" marks it as handled.
			if(jsonobject.has("processed"))
			{
				list = null;
			}
			else
			{
				if(jsonobject.has("users"))
				{
					LrBackendLog.checkDebugThree();
					AppFormats.checkErrorCode(jsonobject);
					ArrayList allPairs = new ArrayList(30);
					ArrayList changedPairs = new ArrayList(30);
					JSONArray jsonarray = jsonobject.getJSONArray("users");
					int length = jsonarray.length();
					for(int i = 0; i < length; i++)
					{
						JSONObject userJson = jsonarray.getJSONObject(i);
						// false keeps reply parsing from reordering the LRU or queueing by state;
						// ids not yet known are created here.
						ExtendedUser extendeduser = (ExtendedUser)getOrCreateUser(userJson.getLong("id"), false);
						// The copy is taken before parsing so differsFrom can compare the old
						// state with the new.
						ExtendedUser previous = extendeduser.copyUser();
						if(s.equals("getUsersList"))
							extendeduser.parseUser(userJson);
						else if(s.equals("getUsersSmallUpdate"))
							extendeduser.parseOnlineStatus(userJson);
						if(extendeduser.differsFrom(previous))
						{
							allPairs.add(new Pair(extendeduser, previous));
							changedPairs.add(new Pair(extendeduser, previous));
						}
						else
						{
							allPairs.add(new Pair(extendeduser, extendeduser));
						}
					}
					// Set before listeners run, so a second pass over this same object returns
					// null.
					jsonobject.put("processed", true);
					// Listeners are told once per reply, and only when at least one user changed.
					if(changedPairs.size() > 0)
						notifyListeners();
					return allPairs.size() > 0 ? allPairs : null;
				}
				// A reply without users is marked as well, so it is not examined again.
				jsonobject.put("processed", true);
				list = null;
			}
		}
		catch(JSONException jsonexception)
		{
			jsonexception.printStackTrace();
			list = null;
		}
		return list;
	}

	private void notifyListeners()
	{
		// Walks backwards so removing a cleared reference does not skip the next one; it runs
		// under the cache's lock when called from parseUsersResponse.
		for(int i = listenerRefs.size() - 1; i >= 0; i--)
		{
			Listener listener = (Listener)((WeakReference)listenerRefs.get(i)).get();
			if(listener == null)
				listenerRefs.remove(i);
			else
				listener.onStoreChanged();
		}
	}

	@Override
	public final int loadItems(GroupCondition condition, SortOrder[] orders, int indexFrom, int count, ResultCallback callback)
	{
		// UsersListCallback strips the pairs, so the caller's callback receives plain users for
		// count entries from indexFrom.
		UsersListCallback userslistcallback = new UsersListCallback(this, callback);
		return sendUsersRequest(new FilteredUsersRequest(this, indexFrom, count), condition, orders, userslistcallback);
	}

	@Override
	public final void clear()
	{
		// Objects still held elsewhere stay usable but are no longer found by id, so a later
		// lookup creates a new object for that id.
		usersLruCache.evictAll();
		synchronized(cacheKeyById)
		{
			cacheKeyById.clear();
		}
	}

	long idleTimeoutShort;
	/**
	 * onlineTimeout, awayTimeout and offlineTimeout limit the status age per status in
	 * getStaleUsers; staleTimeout limits the full-data age in isUserFresh.
	 */
	long onlineTimeout;
	long cacheMaxAge;
	long awayTimeout;
	long offlineTimeout;
	long staleTimeout;

	/**
	 * Weak keys: a user object leaves this map once nothing else references it; every access is
	 * synchronized on the map itself.
	 */
	private final WeakHashMap cacheKeyById;
	/**
	 * Holds strong references to the 30 most recently used users, keyed by id.
	 */
	private final LruCache usersLruCache;
	/**
	 * Weak references to store listeners, guarded by this cache's own monitor.
	 */
	private final ArrayList listenerRefs;
	private AppFormats session;
	/**
	 * Offline storage attached as listener to each user registered here and handed new users
	 * through enqueueItem.
	 */
	private final OfflineStorage listener;
}
