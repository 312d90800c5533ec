/*
 * Holds the signed-in account's profile in memory, persists it to SharedPreferences under keys
 * prefixed cu_, and exposes it through the Account interface. Server JSON enters through
 * parseUser, reached from updateFromJson or handleLoginResponse. Each change is detected by
 * comparing against a read-only snapshot taken beforehand; if anything differs, notifyChanged
 * saves the preferences, calls each registered AccountListener with that snapshot and touches the
 * user cache. Login, registration, refresh, password-reset and deletion requests are built as JSON
 * here and sent through host, while handleLoginResponse and applyLoginState take the login-related
 * answers. Snapshots made by copy() or clone() are read-only, and ensureWritable rejects writes on
 * them.
 */
package app.user;

import app.credential.AmazonLoginRequest;
import app.credential.LoginCredentials;
import app.user.subscription.ActiveSubscription;
import app.user.util.ImageListUtils;
import app.util.LiveUpdateHost;
import app.model.Account;
import app.model.AccountListener;
import app.model.AppearanceRating;
import app.model.AttractiveTrait;
import app.model.BodyType;
import app.model.CacheProvider;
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
import app.model.ItemList;
import app.model.JsonSerializable;
import app.model.LivingArrangement;
import app.model.LivingStatus;
import app.model.MusicGenre;
import app.model.Occupation;
import app.model.OnlineStatus;
import app.model.PartnerTrait;
import app.model.Persona;
import app.model.PreferredPlace;
import app.model.ProfileEditor;
import app.model.RelationshipStatus;
import app.model.Religion;
import app.model.ResultCallback;
import app.model.SexualOrientation;
import app.model.SmokingStatus;
import app.model.Store;
import app.model.Subscribable;
import app.model.ValueImportance;
import app.net.ApiError;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The state-changing methods are synchronized on this object, but the getters, setLocation and the
 * listener methods are not.
 */
public final class CurrentUser implements LiveUpdateHost, Account
{
	/**
	 * Server id of the user, read from "id", and 0 when logged out. It is also the key for the
	 * user-cache lookup and for the currentUser refresh request.
	 */
	long userId;

	String mName;

	Gender sex, interest;

	String description;

	String icon;

	private double latitude;

	private double longitude;

	/**
	 * Narrowed to byte from the server's "rate" int, so values outside -128..127 wrap.
	 */
	byte rate;

	/**
	 * Milliseconds; parseUser multiplies the server's seconds value by 1000.
	 */
	long registeredTime;

	String country;
	
	String language;

	private String msisdn;

	private String mccmnc;

	String city;

	String statusText;

	/**
	 * Both are narrowed to short from server ints.
	 */
	short height, weight;

	int likes, visits, kisses, hearts;

	int followers;

	int follows;

	/**
	 * Replaced by a new Calendar on each successful parse; copy() clones it, so snapshots are not
	 * affected by later changes.
	 */
	Calendar birthDate;

	private int birthDateChangeCount;

	boolean loggedIn;

	/**
	 * Holds 28 enum slot indices decoded from the enumDetails string; the getters further down
	 * read slots by fixed position.
	 */
	protected int detailEnums[] = new int[28];

	/**
	 * Picture strings from "imgs". copy() shares this array, so it must be replaced rather than
	 * edited in place for hasChangedFrom to see a change.
	 */
	String[] pictures;

	int reportCount;

	private String email;

	private String emailToConfirm;

	/**
	 * Subscription end in milliseconds, or null when the server sent none; the null survives
	 * restarts because save removes the key instead of writing 0.
	 */
	private Long subscriptionUntil;

	private UserSettings settings;

	private SharedPreferences preferences;

	/**
	 * Raw HashSet of AccountListener; adding the same listener twice keeps one entry.
	 */
	private HashSet listeners = new HashSet(3);

	/**
	 * True only for instances built by the private no-argument constructor, that is by copy().
	 */
	private final boolean readOnly;

	/**
	 * Login data in use: set by sendRequest, restored from cu_login, or promoted from pendingLogin
	 * by applyLoginState. It is serialized into login and sync requests.
	 */
	private JsonSerializable login;

	/**
	 * Supplies server time, caches and request sending; copy() leaves it null.
	 */
	protected AppFormats host;

	/**
	 * Server time of the last parseUser that applied data; getRefreshRequest measures staleness
	 * from it.
	 */
	private long lastSyncTime;

	/**
	 * Position last written by save, which setLocation measures against to decide whether to save
	 * again. Both start at 0,0.
	 */
	private double lastLongitude, lastLatitude;

	/**
	 * Created lazily by getItemList and dropped on each login-state change.
	 */
	private PurchaseManager purchaseManager;

	private ActiveSubscription activeSubscription;
	
	/**
	 * This and the next two stay null when the server omits the key, which keeps "not sent" apart
	 * from 0.
	 */
	Integer responseRateReceived;
	
	Integer responseRateReplied;
	
	Long userDeletedDate;
	
	/**
	 * Login data sent with a registration by confirmRegistration, held until applyLoginState sees
	 * a logged-in state.
	 */
	private JsonSerializable pendingLogin;
	
	/**
	 * Last "error" text taken by applyLoginState; cleared on logout.
	 */
	private String errorText;

	/**
	 * Returns a read-only snapshot from copy(); it does not call super.clone, so Cloneable is not
	 * needed.
	 */
	@Override
	protected final Object clone()
	{
		return copy();
	}

	/**
	 * Used by copy(); the resulting object has no host or preferences.
	 */
	private CurrentUser()
	{
		readOnly = true;
	}

	protected CurrentUser(AppFormats host, SharedPreferences preferences)
	{
		// settings must exist before restore, because restore merges the stored settings into it.
		// When the stored state is logged in, restore also starts a DelayedCallback thread.
		this.host = host;
		settings = new UserSettings(host);
		this.preferences = preferences;
		this.readOnly = false;
		restore(preferences);
	}

	@Override
	public final long getCreatedTime()
	{
		return userId;
	}

	@Override
	public final String getName()
	{
		return mName;
	}

	@Override
	public final byte getAge()
	{
		// Whole years from birthDate to the host's server time through
		// ImageListUtils.yearsBetween, narrowed to byte; 0 when no birthDate is known.
		return birthDate != null ? (byte) ImageListUtils.yearsBetween(birthDate.getTimeInMillis(), host.getServerTime()) : 0;
	}

	@Override
	public final Gender getGender()
	{
		return sex;
	}

	@Override
	public final Gender getInterestedIn()
	{
		return interest;
	}

	@Override
	public final String getDescription()
	{
		return icon;
	}

	@Override
	public final double getLatitude()
	{
		return latitude;
	}

	@Override
	public final double getLongitude()
	{
		return longitude;
	}

	@Override
	public final byte getStatusCode()
	{
		return rate;
	}

	@Override
	public final String getToken()
	{
		return email;
	}

	@Override
	public final void setLocation(double latitude, double longitude)
	{
		ensureWritable();
		this.latitude = latitude;
		this.longitude = longitude;
		// Location.distanceBetween writes the distance in metres into results[0].
		float results[] = new float[1];
		Location.distanceBetween(latitude, longitude, lastLatitude, lastLongitude, results);
		// The fields change at once, but preferences are rewritten only beyond 500 m from the last
		// saved point. Example: a 300 m move does not save; a second 300 m step in the same
		// direction is 600 m from the saved point and saves, which resets the reference.
		if (results[0] > 500)
			save(preferences);
	}

	@Override
	public final boolean isLoggedIn()
	{
		return loggedIn;
	}

	@Override
	public final long getLastSeenTime()
	{
		return registeredTime;
	}

	@Override
	public final String getAvatarUrl()
	{
		return description;
	}

	@Override
	public final void addAccountListener(AccountListener listener)
	{
		ensureWritable();
		this.listeners.add(listener);
	}

	@Override
	public final void removeAccountListener(AccountListener listener)
	{
		ensureWritable();
		this.listeners.remove(listener);
	}

	private void notifyChanged(CurrentUser beforeProperties)
	{
		// Saves first, so listeners and later reads of the preferences see the new state.
		save(preferences);
		// The set is iterated while listeners run, so adding or removing a listener from inside
		// onAccountChanged may throw ConcurrentModificationException.
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();)
			((AccountListener) iterator.next()).onAccountChanged(this, beforeProperties);
		// When the user cache holds an entry for this id, getUser is called on it; the returned
		// value is not used here.
		Store store = host.getUserCache();
		if (store.hasUser(userId))
			store.getUser(userId);
	}

	@Override
	public final String[] getTags()
	{
		return pictures;
	}

	@Override
	public final ProfileEditor getEditor(boolean registerNewUser)
	{
		ensureWritable();
		// Registering is refused while logged in, while editing the current profile is allowed;
		// the editor receives the current login data.
		if (registerNewUser && loggedIn)
			throw new IllegalStateException("Cannot attempt to register while the user is logged in. Log out before.");
		return new UserEdit(this, login, registerNewUser);
	}

	/**
	 * Applies the login-state part of a response. An "errorCode" is thrown as ApiError,
	 * with code 0 when it is not numeric. A true-to-false "state" clears every profile field; a
	 * false-to-true one parses the user. Unchanged state does nothing.
	 */
	protected final synchronized void handleLoginResponse(JSONObject nativeRequest, JSONObject response) throws ApiError
	{
		LrBackendLog.checkDebugThree();
		try
		{
			// The errorCode, error and state keys are read from nativeRequest; response is only
			// used as the user JSON when logging in.
			if (nativeRequest.has("errorCode"))
			{
				String errorCodeStr = nativeRequest.getString("errorCode");
				int errorCode = 0;
				try
				{
					// A non-numeric code such as "abc" leaves errorCode at 0, and the ApiError is
					// still thrown.
					errorCode = Integer.parseInt(errorCodeStr);
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
				String error = null;
				if (nativeRequest.has("error"))
					error = nativeRequest.getString("error");
				throw new ApiError(errorCode, error);
			}
			if (nativeRequest.has("state"))
			{
				boolean previousLoggedIn = loggedIn;
				boolean currentLoggedIn = nativeRequest.getBoolean("state");
				if (previousLoggedIn && !currentLoggedIn)
				{
					// Snapshot taken before clearing; it keeps the logged-in state so listeners
					// can compare old with new.
					CurrentUser beforeProperties = copy();
					beforeProperties.loggedIn = previousLoggedIn;
					loggedIn = currentLoggedIn;
					// Latitude, longitude, lastSyncTime and pendingLogin are not reset by this
					// branch.
					userId = 0L;
					mName = null;
					sex = null;
					interest = null;
					icon = null;
					pictures = null;
					login = null;
					errorText = null;
					registeredTime = 0;
					description = null;
					rate = 0;
					email = null;
					height = 0;
					weight = 0;
					detailEnums = new int[28];
					msisdn = null;
					mccmnc = null;
					country = null;
					language = null;
					likes = 0;
					visits = 0;
					kisses = 0;
					hearts = 0;
					followers = 0;
					follows = 0;
					city = null;
					birthDate = null;
					birthDateChangeCount = 0;
					emailToConfirm = null;
					reportCount = 0;
					statusText = null;
					subscriptionUntil = null;
					responseRateReceived = null;
					responseRateReplied = null;
					userDeletedDate = null;
					activeSubscription = null;
					// settings is cleared in place; the snapshot holds its own object from
					// settings.copy().
					settings.clearAll();
					purchaseManager = null;
					host.resetAllCaches();
					// loggedIn differs from the snapshot, so this test passes and notifyChanged
					// runs; its save with loggedIn false removes every profile key.
					if (hasChangedFrom(beforeProperties))
						notifyChanged(beforeProperties);
				}
				else if (!previousLoggedIn && currentLoggedIn)
				{
					// parseUser sets loggedIn itself; the purchase manager is dropped so
					// getItemList builds one for the new user, whose live updates start at their
					// own last timestamp.
					parseUser(response, currentLoggedIn);
					// If response was already marked processed, parseUser applies nothing and
					// loggedIn stays false, although the purchase manager and caches are still
					// reset.
					purchaseManager = null;
					host.resetAllCaches();
				}
			}
		}
		catch (JSONException e)
		{
			// A JSONException from reading errorCode, error or state is printed and swallowed.
			e.printStackTrace();
		}
	}

	/**
	 * Checks the response for an error code, records any error text, and on a true state promotes
	 * pendingLogin to login. The local loggedIn shadows the field, which this method does not
	 * change.
	 */
	protected final synchronized void applyLoginState(JSONObject serverResponse) throws ApiError, JSONException
	{
		LrBackendLog.checkDebugThree();
		AppFormats.checkErrorCode(serverResponse);
		boolean loggedIn = false;
		if (serverResponse.has("state"))
			loggedIn = serverResponse.getBoolean("state");
		if (serverResponse.has("error"))
			errorText = serverResponse.getString("error");
		// With state false or absent pendingLogin is kept; with state true but a pendingLogin of
		// neither type, nothing is promoted.
		if (loggedIn)
			if (this.pendingLogin instanceof LoginCredentials)
			{
				LoginCredentials temp = (LoginCredentials) pendingLogin;
				// A pending password change becomes the stored hash once the server reports a
				// logged-in state, and the new hash is cleared.
				if (temp.newPasswordHash != null)
				{
					temp.passwordHash = temp.newPasswordHash;
					temp.setNewPassword(null);
				}
				this.login =  pendingLogin;
				pendingLogin = null;
			}
			else if (this.pendingLogin instanceof AmazonLoginRequest)
			{
				this.login = pendingLogin;
				pendingLogin = null;
			}
	}
	
	private CurrentUser copy()
	{
		// Builds the read-only snapshot used for change detection and clone(). birthDate,
		// activeSubscription and settings go through their own clone or copy and detailEnums is
		// copied by value, while pictures and login are shared references. host, preferences,
		// purchaseManager, pendingLogin, errorText and the last saved position are not carried
		// over, and listeners starts empty.
		CurrentUser result = new CurrentUser();
		result.loggedIn = this.loggedIn;
		result.mName = this.mName;
		result.icon = this.icon;
		result.latitude = this.latitude;
		result.longitude = this.longitude;
		result.rate = this.rate;
		result.registeredTime = this.registeredTime;
		result.description = this.description;

		result.sex = this.sex;
		result.interest = this.interest;
		result.userId = this.userId;
		result.login = this.login;
		result.email = this.email;
		result.height = this.height;
		result.weight = this.weight;
		result.msisdn = this.msisdn;
		result.mccmnc = this.mccmnc;
		result.country = this.country;
		result.language = this.language;
		result.pictures = this.pictures;
		result.likes = this.likes;
		result.visits = this.visits;
		result.kisses = this.kisses;
		result.hearts = this.hearts;
		result.followers = this.followers;
		result.follows = this.follows;
		result.city = this.city;
		result.birthDate = this.birthDate != null ? (Calendar) (this.birthDate.clone()) : null;
		result.birthDateChangeCount = this.birthDateChangeCount;
		result.emailToConfirm = this.emailToConfirm;
		result.reportCount = this.reportCount;
		result.statusText = this.statusText;
		result.subscriptionUntil = this.subscriptionUntil;
		result.responseRateReceived = this.responseRateReceived;
		result.responseRateReplied = this.responseRateReplied;
		result.userDeletedDate = this.userDeletedDate;
		result.activeSubscription = this.activeSubscription != null ? this.activeSubscription.copy() : null;

		if (settings != null)
			result.settings = settings.copy();
		// Copies into the fresh int[28] of result, using the length of the result array.
		System.arraycopy(this.detailEnums, 0, result.detailEnums, 0, result.detailEnums.length);
		result.lastSyncTime = this.lastSyncTime;
		return result;
	}

	/**
	 * Loads the persisted user. Only when the stored login flag is true are profile fields read,
	 * with each current value as default. Finally a background DelayedCallback is started.
	 */
	private synchronized void restore(SharedPreferences preferences)
	{
		loggedIn = preferences.getBoolean("cu_loggedIn", false);
		LrBackendLog.checkDebugOne();
		if (loggedIn)
		{
			// userId defaults to 0; the other fields default to their current values, which are
			// still the field defaults because restore runs from the constructor.
			userId = preferences.getLong("cu_userID", 0L);
			mName = preferences.getString("cu_name", mName);
			icon = preferences.getString("cu_icon", icon);

			rate = (byte) preferences.getInt("cu_rate", rate);
			registeredTime = preferences.getLong("cu_registered", registeredTime);
			// A missing key falls back to gender index 0.
			sex = Gender.fromIndex(preferences.getInt("cu_sex", 0));
			interest = Gender.fromIndex(preferences.getInt("cu_interest", 0));
			height = (short) preferences.getInt("cu_height", height);
			weight = (short) preferences.getInt("cu_weight", weight);
			likes = preferences.getInt("cu_likes", likes);
			visits = preferences.getInt("cu_visits", visits);
			kisses = preferences.getInt("cu_kisses", kisses);
			hearts = preferences.getInt("cu_hearts", hearts);
			follows = preferences.getInt("cu_follows", follows);
			followers = preferences.getInt("cu_followers", followers);
			reportCount = preferences.getInt("cu_reportCount", reportCount);
			birthDateChangeCount = preferences.getInt("cu_birthdateChangeCount", birthDateChangeCount);
			
			String settingsJson = preferences.getString("cu_settings", null);
			description = preferences.getString("cu_desc", description);
			email = preferences.getString("cu_email", email);
			msisdn = preferences.getString("cu_msisdn", msisdn);
			country = preferences.getString("cu_country", country);
			language = preferences.getString("cu_language", language);
			city = preferences.getString("cu_city", city);

			emailToConfirm = preferences.getString("cu_emailToConfirm", emailToConfirm);
			// contains is checked first so that an absent key restores null instead of 0, matching
			// save, which removes the key for null.
			subscriptionUntil = preferences.contains("cu_subscriptionUntil") ? preferences.getLong("cu_subscriptionUntil", 0L) : null;
			responseRateReceived = preferences.contains("cu_responseRateReceived") ? preferences.getInt("cu_responseRateReceived", 0) : null;
			responseRateReplied = preferences.contains("cu_responseRateReplied") ? preferences.getInt("cu_responseRateReplied", 0) : null;
			
			// The stored list is parsed and its last element kept; save writes a one-element list,
			// so a round trip restores the same entry.
			ArrayList activeSubscriptions = preferences.contains("cu_activeSubscriptions") ? ActiveSubscription.parseList(preferences.getString("cu_activeSubscriptions", null))
					: null;
			if ((activeSubscriptions != null) && (activeSubscriptions.size() > 0))
				activeSubscription = (ActiveSubscription) activeSubscriptions.get(activeSubscriptions.size() - 1);

			String birthdateStr = preferences.getString("cu_birthdate", null);
			String photosStr = preferences.getString("cu_icons", null);
			String detailsStr = preferences.getString("cu_detailEnums", null);
			String loginJson = preferences.getString("cu_login", null);
			if (birthdateStr != null)
				try
				{
					birthDate = Calendar.getInstance();
					birthDate.setTime(AppFormats.DATE_FORMAT.parse(birthdateStr));
				}
				catch (ParseException e)
				{
					LrBackendLog.logError("CurrentUserBO.restoreSelf() invalid birth date format", e);
				}
			if (photosStr != null)
				pictures = ImageListUtils.parseStringArray(photosStr);
			if (detailsStr != null)
				ImageListUtils.decodeEnums(detailsStr, this.detailEnums);
			if (loginJson != null)
				try
				{
					JSONObject json = new JSONObject(loginJson);
					// The stored login type is chosen by its marker key: userpass gives
					// LoginCredentials and amazon gives AmazonLoginRequest; any other stored
					// object leaves login null.
					if (json.has("userpass"))
					{
						this.login = new LoginCredentials(null, null, 0, 0);
						this.login.fromJson(json);
					}
					else if (json.has("amazon"))
					{
						this.login = new AmazonLoginRequest(null, 0, 0);
						this.login.fromJson(json);
					}
				}
				catch (JSONException e)
				{
					LrBackendLog.logError("CurrentUserBO.restoreSelf() invalid login", e);
				}
			try
			{
				JSONObject json = new JSONObject(settingsJson);
				settings.mergeSettingsJson(json);
			}
			catch (JSONException e)
			{
				LrBackendLog.logError("CurrentUserBO.restoreSelf() invalid user settings", e);
			}
			// Started only when the stored state is logged in; the DelayedCallback gets this
			// object.
			new Thread(new DelayedCallback(this)).start();
		}
	}

	private synchronized void save(SharedPreferences preferences)
	{
		// Writes the whole state in one editor transaction while holding both this object's lock
		// and the preferences lock.
		ensureWritable();
		LrBackendLog.checkDebugOne();
		synchronized (preferences)
		{
			SharedPreferences.Editor preferencesEditor = preferences.edit();
			// The stored flag is false once userDeletedDate is set, so a deleted account does not
			// restore as logged in.
			preferencesEditor.putBoolean("cu_loggedIn", loggedIn && (userDeletedDate == null));
			// Profile keys are written only when logged in, named and not deleted; otherwise the
			// else branch removes every profile key.
			if (loggedIn && (mName != null) && (userDeletedDate == null))
			{
				preferencesEditor.putLong("cu_userID", userId);
				preferencesEditor.putString("cu_name", mName);
				preferencesEditor.putString("cu_icon", icon);

				preferencesEditor.putInt("cu_rate", rate);
				preferencesEditor.putLong("cu_registered", registeredTime);
				// Requires sex and interest to be non-null whenever a name is set; parseUser
				// assigns both whenever it gets past the required keys.
				preferencesEditor.putInt("cu_sex", sex.getIndex());

				preferencesEditor.putInt("cu_interest", interest.getIndex());
				preferencesEditor.putInt("cu_height", height);
				preferencesEditor.putInt("cu_weight", weight);
				preferencesEditor.putInt("cu_likes", likes);
				preferencesEditor.putInt("cu_visits", visits);
				preferencesEditor.putInt("cu_kisses", kisses);
				preferencesEditor.putInt("cu_hearts", hearts);
				preferencesEditor.putInt("cu_follows", follows);
				preferencesEditor.putInt("cu_followers", followers);
				preferencesEditor.putInt("cu_reportCount", reportCount);
				preferencesEditor.putInt("cu_birthdateChangeCount", birthDateChangeCount);
				preferencesEditor.putString("cu_settings", settings.toJson().toString());
				preferencesEditor.putString("cu_desc", description);
				preferencesEditor.putString("cu_email", email);
				preferencesEditor.putString("cu_msisdn", msisdn);
				preferencesEditor.putString("cu_mccmnc", this.mccmnc);
				preferencesEditor.putString("cu_country", country);
				preferencesEditor.putString("cu_language", language);
				preferencesEditor.putString("cu_city", city);
				preferencesEditor.putString("cu_emailToConfirm", emailToConfirm);
				preferencesEditor.putString("cu_statusText", statusText);
				if (subscriptionUntil != null)
					preferencesEditor.putLong("cu_subscriptionUntil", subscriptionUntil);
				else
					preferencesEditor.remove("cu_subscriptionUntil");
				if (birthDate != null)
					preferencesEditor.putString("cu_birthdate", AppFormats.DATE_FORMAT.format(birthDate.getTime()));
				else
					preferencesEditor.remove("cu_birthdate");
				if (pictures != null)
					preferencesEditor.putString("cu_icons", ImageListUtils.toJsonArray(pictures).toString());
				else
					preferencesEditor.remove("cu_icons");
				if (detailEnums != null)
					preferencesEditor.putString("cu_detailEnums", ImageListUtils.encodeEnums(detailEnums));
				else
					preferencesEditor.remove("cu_detailEnums");
				if (login != null)
					preferencesEditor.putString("cu_login", login.toJson().toString());
				else
					preferencesEditor.remove("cu_login");
				if (responseRateReceived != null)
					preferencesEditor.putInt("cu_responseRateReceived", responseRateReceived);
				else
					preferencesEditor.remove("cu_responseRateReceived");
				if (responseRateReplied != null)
					preferencesEditor.putInt("cu_responseRateReplied", responseRateReplied);
				else
					preferencesEditor.remove("cu_responseRateReplied");
				if (activeSubscription != null)
				{
					ArrayList activeSubscriptions = new ArrayList(1);
					activeSubscriptions.add(activeSubscription);
					try
					{
						JSONObject json = ActiveSubscription.listToJson(activeSubscriptions);
						preferencesEditor.putString("cu_activeSubscriptions", json.toString());
					}
					catch (JSONException jsonexception)
					{
						preferencesEditor.remove("cu_activeSubscriptions");
					}
				}
				else
					preferencesEditor.remove("cu_activeSubscriptions");
			}
			else
			{
				preferencesEditor.remove("cu_userID");
				preferencesEditor.remove("cu_name");
				preferencesEditor.remove("cu_icon");
				// cu_age is not written by this method but is still cleared.
				preferencesEditor.remove("cu_age");
				preferencesEditor.remove("cu_rate");
				preferencesEditor.remove("cu_registered");
				preferencesEditor.remove("cu_sex");
				preferencesEditor.remove("cu_interest");
				preferencesEditor.remove("cu_height");
				preferencesEditor.remove("cu_weight");
				preferencesEditor.remove("cu_likes");
				preferencesEditor.remove("cu_visits");
				preferencesEditor.remove("cu_kisses");
				preferencesEditor.remove("cu_hearts");
				preferencesEditor.remove("cu_follows");
				preferencesEditor.remove("cu_followers");
				preferencesEditor.remove("cu_reportCount");
				preferencesEditor.remove("cu_birthdateChangeCount");
				preferencesEditor.remove("cu_settings");
				preferencesEditor.remove("cu_desc");
				preferencesEditor.remove("cu_email");
				preferencesEditor.remove("cu_msisdn");
				preferencesEditor.remove("cu_mccmnc");
				preferencesEditor.remove("cu_country");
				preferencesEditor.remove("cu_language");
				preferencesEditor.remove("cu_city");
				preferencesEditor.remove("cu_emailToConfirm");
				preferencesEditor.remove("cu_statusText");
				preferencesEditor.remove("cu_birthdate");
				preferencesEditor.remove("cu_icons");
				preferencesEditor.remove("cu_detailEnums");
				preferencesEditor.remove("cu_login");
				preferencesEditor.remove("cu_subscriptionUntil");
				preferencesEditor.remove("cu_responseRateReceived");
				preferencesEditor.remove("cu_responseRateReplied");
				preferencesEditor.remove("cu_activeSubscriptions");
			}
			// Position is written in both branches, stored as float, so coordinates keep only
			// about seven significant digits.
			preferencesEditor.putFloat("cu_lat", (float) latitude);
			preferencesEditor.putFloat("cu_long", (float) longitude);
			// apply writes asynchronously from API level 9; older platforms lack it and use the
			// blocking commit.
			if (Build.VERSION.SDK_INT >= 9)
				preferencesEditor.apply();
			else
				preferencesEditor.commit();
		}
		// Recorded after the write, so setLocation measures its 500 m threshold from the point
		// just saved.
		lastLatitude = latitude;
		lastLongitude = longitude;
	}

	/**
	 * Returns true when any compared field differs from other. Latitude, longitude, lastSyncTime,
	 * login and errorText are not compared, so a location-only update triggers no notification.
	 */
	private boolean hasChangedFrom(CurrentUser other)
	{
		if ((userId == other.userId) && (ImageListUtils.areEqual(mName, other.mName)) && ImageListUtils.areEqual(icon, other.icon) && (sex == other.sex)
				&& (interest == other.interest) && (rate == other.rate) && (registeredTime == other.registeredTime) && ImageListUtils.areEqual(description, other.description)
				&& (loggedIn == other.loggedIn) && ImageListUtils.areEqual(email, other.email) && (height == other.height) && (weight == other.weight) && (likes == other.likes)
				&& (visits == other.visits) && (kisses == other.kisses) && (hearts == other.hearts) && (followers == other.followers)
				&& (follows == other.follows) && ImageListUtils.areEqual(msisdn, other.msisdn) && ImageListUtils.areEqual(mccmnc, other.mccmnc)
				&& ImageListUtils.areEqual(country, other.country) && ImageListUtils.areEqual(language, other.language) && ImageListUtils.areEqual(city, other.city)
				&& ImageListUtils.areEqual(birthDate, other.birthDate) && (birthDateChangeCount == other.birthDateChangeCount)
				&& ImageListUtils.areEqual(emailToConfirm, other.emailToConfirm) && (reportCount == other.reportCount)
				&& ImageListUtils.areEqual(statusText, other.statusText) && ImageListUtils.areEqual(subscriptionUntil, other.subscriptionUntil)
				&& ImageListUtils.areEqual(responseRateReceived, other.responseRateReceived)
				&& ImageListUtils.areEqual(responseRateReplied, other.responseRateReplied)
				&& ImageListUtils.areEqual(userDeletedDate, other.userDeletedDate)
				&& ImageListUtils.areEqual(activeSubscription, other.activeSubscription))
		{
			// For settings, the same reference means unchanged, two non-null objects are compared
			// with equals, and exactly one null counts as changed.
			boolean enumsChanged = settings != other.settings ? (settings != null) && (other.settings != null) ? !settings.equals(other.settings) : true : false;
			if (!enumsChanged)
				for (int i = 0; i < detailEnums.length; i++)
					if (detailEnums[i] != other.detailEnums[i])
					{
						enumsChanged = true;
						break;
					}
			// Pictures are compared as equal-length groups where order does not matter and each
			// entry needs only a match somewhere in other. Example: [a, b] against [b, a] is
			// unchanged; [a, a] against [a, b] is also reported unchanged, since both a entries
			// find a match.
			if (!enumsChanged && pictures != other.pictures)
			{
				if ((pictures == null) || (other.pictures == null) || (pictures.length != other.pictures.length))
					return true;
				for (int i = 0; i < pictures.length; i++)
				{
					boolean found = false;
					for (int j = 0; j < other.pictures.length; j++)
						if (pictures[i].equals(other.pictures[j]))
						{
							found = true;
							break;
						}

					if (!found)
						return true;
				}

			}
			return enumsChanged;
		}
		else
			return true;
	}

	/**
	 * Applies a user JSON while keeping the current login state.
	 */
	protected final synchronized void updateFromJson(JSONObject jsonObject)
	{
		parseUser(jsonObject, this.loggedIn);
	}

	/**
	 * Applies a user object once: a JSON already carrying processed=true is ignored, and after
	 * applying, the method marks it processed. A snapshot taken first is compared afterwards, and
	 * listeners are notified only when a compared field differs.
	 */
	private synchronized void parseUser(JSONObject current, boolean loggedIn)
	{
		LrBackendLog.checkDebugThree();
		try
		{
			if (!current.optBoolean("processed", false))
			{
				CurrentUser beforeProperties = copy();
				this.loggedIn = loggedIn;
				// name, img, id, lat, long and regtime are required; a missing one throws
				// JSONException, which is printed, leaving the fields assigned before it updated
				// and skipping the processed mark and notification.
				mName = current.getString("name");
				icon = current.getString("img");
				userId = current.getLong("id");

				String sexString = current.optString("sex", "Mann");
				// Any value other than Mann gives WOMAN, and a missing key gives MAN.
				sex = sexString.equals("Mann") ? Gender.MAN : Gender.WOMAN;
				String interestString = current.optString("interest", "Mann");
				interest = interestString.equals("Mann") ? Gender.MAN : Gender.WOMAN;
				latitude = current.getDouble("lat");
				longitude = current.getDouble("long");
				rate = (byte) current.optInt("rate");
				// Seconds to milliseconds, for example regtime 86400 becomes 86400000.
				registeredTime = current.getLong("regtime") * 1000;
				// Optional strings and ints take the library's fallback when absent, so a missing
				// key overwrites the previous value instead of keeping it.
				description = current.optString("desc");
				email = current.optString("email");
				height = (short) current.optInt("height");
				weight = (short) current.optInt("weight");
				msisdn = current.optString("msisdn");

				mccmnc = current.optString("mccmnc");
				country = current.optString("country");
				language = current.optString("language");
				likes = current.optInt("likes");
				visits = current.optInt("visits");
				kisses = current.optInt("kisses");
				hearts = current.optInt("hearts");
				followers = current.optInt("followers");
				follows = current.optInt("follows");

				city = current.optString("city");
				reportCount = current.optInt("reportedCount");

				// A missing or unparsable birthDate keeps the previous value.
				if (current.has("birthDate"))
				{
					String birthdateString = current.optString("birthDate");
					try
					{
						Date bornDate = AppFormats.DATE_FORMAT.parse(birthdateString);
						birthDate = Calendar.getInstance();
						birthDate.setTime(bornDate);
					}
					catch (ParseException parseexception)
					{
						parseexception.printStackTrace();
					}

				}
				birthDateChangeCount = current.optInt("birthDateCount");
				emailToConfirm = current.optString("emailToConfirm");
				statusText = current.optString("status");
				// Scaled to milliseconds like regtime; null when the key is absent.
				subscriptionUntil = current.has("subscriptionValidUntil") ? current.optLong("subscriptionValidUntil") * 1000 : null;
				// The last entry of the parsed subscription list wins; an empty list or no
				// subscription key clears it.
				if (current.has("subscription"))
				{
					ArrayList activeSubscriptions = ActiveSubscription.parseObject(current.optJSONObject("subscription"));
					if ((activeSubscriptions != null) && (activeSubscriptions.size() > 0))
						activeSubscription = (ActiveSubscription) activeSubscriptions.get(activeSubscriptions.size() - 1);
					else
						activeSubscription = null;
				}
				else
					activeSubscription = null;
				
				responseRateReceived = current.has("responseRateReceived") ? current.optInt("responseRateReceived") : null;
				responseRateReplied = current.has("responseRateReplies") ? current.optInt("responseRateReplies") : null;
				// Unlike regtime and subscriptionValidUntil, this value is stored without scaling.
				userDeletedDate = current.has("userDeletedDate") ? current.optLong("userDeletedDate") : null;

				JSONArray pics = current.optJSONArray("imgs");
				// An absent or empty imgs array keeps the previous pictures; a non-empty one
				// replaces the array with a new one.
				if ((pics != null) && (pics.length() > 0))
				{
					pictures = new String[pics.length()];
					for (int i = 0; i < pictures.length; i++)
						pictures[i] = pics.optString(i);

				}
				// A missing or null enumDetails keeps the current slots; otherwise decodeEnums
				// writes into the existing array.
				if (!current.has("enumDetails") || current.isNull("enumDetails"))
					;
				else
					ImageListUtils.decodeEnums(current.optString("enumDetails"), this.detailEnums);
				if (current.has("settings"))
					settings.mergeSettingsJson(current);
				lastSyncTime = host.getServerTime();
				// Marked before notifying, so the same JSON object is skipped if it is passed in
				// again.
				current.put("processed", true);
				if (hasChangedFrom(beforeProperties))
					notifyChanged(beforeProperties);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Produces {"login": {"state": sync, "subver": ..., "loginData": ...}}; loginData is left out
	 * when request is null, since putOpt skips null values.
	 */
	private JSONObject buildLoginJson(JsonSerializable request, boolean sync)
	{
		JSONObject json = new JSONObject();
		try
		{
			JSONObject jsonLogin = new JSONObject();
			json.putOpt("login", jsonLogin);
			jsonLogin.putOpt("state", sync);
			jsonLogin.putOpt("subver", host.getSubversionID());
			if (request != null)
				jsonLogin.putOpt("loginData", request.toJson());
		}
		catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
		return json;
	}

	@Override
	public final int sendRequest(JsonSerializable params, ResultCallback callback)
	{
		ensureWritable();
		if (loggedIn)
			throw new IllegalArgumentException("You must log out before logging in again");
		// Stored before the request goes out, so later syncAll calls reuse these login parameters.
		this.login = params;
		return host.requestLogin(this, buildLoginJson(params, true), callback);
	}

	@Override
	public final int syncAll(ResultCallback callback)
	{
		ensureWritable();
		// Sends state false with the current login, which may be null, in which case loginData is
		// omitted.
		return host.requestLogin(this, buildLoginJson(login, false), callback);
	}

	public final int confirmRegistration(UserEdit editor, ResultCallback callback)
	{
		ensureWritable();
		// The editor's login data waits in pendingLogin until applyLoginState sees state true.
		this.pendingLogin = editor.loginData;
		return host.requestLogin(this, editor.toJson(), callback);
	}

	@Override
	public final short getMood()
	{
		return height;
	}

	@Override
	public final short getPrivacyLevel()
	{
		return weight;
	}

	@Override
	public final Persona getPersona()
	{
		// This getter and the ones after it each decode one slot of detailEnums through fromIndex,
		// covering slots 2 through 26 in order.
		return Persona.fromIndex(detailEnums[2]);
	}

	@Override
	public final SexualOrientation getLocation()
	{
		return SexualOrientation.fromIndex(detailEnums[3]);
	}

	@Override
	public final BodyType getBodyType()
	{
		return BodyType.fromIndex(detailEnums[4]);
	}

	@Override
	public final HairColor getHairColor()
	{
		return HairColor.fromIndex(detailEnums[5]);
	}

	@Override
	public final HairStyle getBodyShape()
	{
		return HairStyle.fromIndex(detailEnums[6]);
	}

	@Override
	public final Color getFavoriteColor()
	{
		return Color.fromIndex(detailEnums[7]);
	}

	@Override
	public final AppearanceRating getEthnicity()
	{
		return AppearanceRating.fromIndex(detailEnums[8]);
	}

	@Override
	public final SmokingStatus getSmokingStatus()
	{
		return SmokingStatus.fromIndex(detailEnums[9]);
	}

	@Override
	public final Ethnicity getPetStatus()
	{
		return Ethnicity.fromIndex(detailEnums[10]);
	}

	@Override
	public final Religion getDrinkingStatus()
	{
		return Religion.fromIndex(detailEnums[11]);
	}

	@Override
	public final LivingStatus getLivingStatus()
	{
		return LivingStatus.fromIndex(detailEnums[12]);
	}

	@Override
	public final LivingArrangement getPolitics()
	{
		return LivingArrangement.fromIndex(detailEnums[13]);
	}

	@Override
	public final EducationLevel getEducation()
	{
		return EducationLevel.fromIndex(detailEnums[14]);
	}

	@Override
	public final Occupation getMaritalStatus()
	{
		return Occupation.fromIndex(detailEnums[15]);
	}

	@Override
	public final IncomeLevel getIncomeLevel()
	{
		return IncomeLevel.fromIndex(detailEnums[16]);
	}

	@Override
	public final RelationshipStatus getPhotoSet()
	{
		return RelationshipStatus.fromIndex(detailEnums[17]);
	}

	@Override
	public final DatingIntent getPreferences()
	{
		return DatingIntent.fromIndex(detailEnums[18]);
	}

	@Override
	public final ValueImportance getSexualOrientation()
	{
		return ValueImportance.fromIndex(detailEnums[19]);
	}

	@Override
	public final DateActivity getLanguageLevel()
	{
		return DateActivity.fromIndex(detailEnums[20]);
	}

	@Override
	public final PartnerTrait getOrigin()
	{
		return PartnerTrait.fromIndex(detailEnums[21]);
	}

	@Override
	public final AttractiveTrait getStatus()
	{
		return AttractiveTrait.fromIndex(detailEnums[22]);
	}

	@Override
	public final Dislike getOnlineState()
	{
		return Dislike.fromIndex(detailEnums[23]);
	}

	@Override
	public final Interest getInterest()
	{
		return Interest.fromIndex(detailEnums[24]);
	}

	@Override
	public final PreferredPlace getLookingFor()
	{
		return PreferredPlace.fromIndex(detailEnums[25]);
	}

	@Override
	public final MusicGenre getMusicGenre()
	{
		return MusicGenre.fromIndex(detailEnums[26]);
	}

	public final String getMsisdn()
	{
		return msisdn;
	}

	@Override
	public final String getCountry()
	{
		return country;
	}

	@Override
	public final String getLanguage()
	{
		return language;
	}

	@Override
	public final JsonSerializable getSerializable()
	{
		return login;
	}

	@Override
	public final int getHeightCm()
	{
		return likes;
	}

	@Override
	public final int getWeightKg()
	{
		return visits;
	}

	@Override
	public final int getChildrenCount()
	{
		return hearts;
	}

	@Override
	public final int getRating()
	{
		return kisses;
	}

	@Override
	public final int getLikesCount()
	{
		return followers;
	}

	@Override
	public final String getCity()
	{
		return city;
	}

	@Override
	public final Calendar getBirthday()
	{
		return birthDate;
	}

	@Override
	public final String getDisplayName()
	{
		return this.emailToConfirm;
	}

	@Override
	public final int getViewsCount()
	{
		return follows;
	}

	@Override
	public final int getFriendsCount()
	{
		return reportCount;
	}

	@Override
	public final CacheProvider getCacheProvider()
	{
		// Returns the live settings object, not a copy.
		return this.settings;
	}

	/**
	 * Sends the account deletion request; the result is handled by DeleteAccountHandler.
	 */
	@Override
	public final int getUnreadCount()
	{
		ensureWritable();
		DeleteAccountHandler handler = new DeleteAccountHandler(this);
		JSONObject json = new JSONObject();
		try
		{
			// The request body is {"deleteAccount": 1}, and no caller callback is passed to host.
			json.putOpt("deleteAccount", 1);
		}
		catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
		return host.sendRequest(json, null, handler);
	}

	/**
	 * Send password restore request to the server for the specified name or email address.
	 */
	@Override
	public final int sendRequestByName(String nameOrEmail, ResultCallback cb)
	{
		ensureWritable();
		// Null, empty or whitespace-only input is rejected before any request is built.
		if ((nameOrEmail == null) || (nameOrEmail.trim().length() == 0))
			throw new IllegalArgumentException("User name and email is empty!");
		ResetPasswordHandler handler = new ResetPasswordHandler(this);
		return host.sendRequest(CurrentUser.buildResetPasswordJson(nameOrEmail), cb, handler);
	}

	private static JSONObject buildResetPasswordJson(String nameOrEmail)
	{
		JSONObject json = new JSONObject();
		try
		{
			JSONObject jsonLogin = new JSONObject();
			json.putOpt("resetPassword", jsonLogin);
			// putOpt ignores a null value, so only email is sent, carrying the name or email
			// exactly as given.
			jsonLogin.putOpt("userName", null);
			jsonLogin.putOpt("email", nameOrEmail);
		}
		catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
		return json;
	}

	private void ensureWritable()
	{
		// Only copies are read-only; mutating methods such as setLocation, the listener methods
		// and the request senders call this first.
		if (readOnly)
			throw new IllegalStateException("The object is a clone, it is read only, it can't be modified.");
	}

	@Override
	public final String getStatusText()
	{
		return statusText;
	}

	@Override
	public final int syncProfile(ResultCallback callback)
	{
		this.ensureWritable();
		// Needs a logged-in user because the request carries userId.
		if (!this.loggedIn)
			throw new IllegalArgumentException("You must be logged in");
		CurrentUserHandler handler = new CurrentUserHandler(this);
		return host.sendRequest(buildCurrentUserJson(), callback, handler);
	}

	private JSONObject buildCurrentUserJson()
	{
		JSONObject json = new JSONObject();
		try
		{
			// The request body is {"currentUser": userId}.
			json.putOpt("currentUser", userId);
		}
		catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
		return json;
	}

	protected final JSONObject getRefreshRequest(int updatePriority)
	{
		// priority 0 refreshes after 10 minutes, priority 1 after 12 hours
		if (updatePriority == 0)
		{
			// Example: with lastSyncTime still 0, as before any parse, any server time above
			// 600000 ms yields a request; any priority other than 0 or 1 returns null.
			if ((host.getServerTime() - lastSyncTime) > 600000L)
				return buildCurrentUserJson();
		}
		else if (updatePriority == 1)
			if ((host.getServerTime() - lastSyncTime) > 43200000L)
				return buildCurrentUserJson();
		return null;
	}

	@Override
	public final OnlineStatus getSettings()
	{
		// Casts the presence tracker to LiveUpdateBO; a tracker of another type throws
		// ClassCastException.
		return ((LiveUpdateBO) host.getPresenceTracker()).getOnlineStatus();
	}

	@Override
	public final ItemList getItemList()
	{
		if (!this.loggedIn)
			throw new IllegalArgumentException("You must be logged in to have a purchase manager.");
		// Created once per login; handleLoginResponse sets it to null on each login-state change,
		// so the next call builds a new one.
		if (purchaseManager == null)
			purchaseManager = new PurchaseManager(host, this.preferences, this);
		return purchaseManager;
	}

	@Override
	public final Long getLastLoginId()
	{
		// Milliseconds, or null when the server sent no subscriptionValidUntil.
		return this.subscriptionUntil;
	}
	
	@Override
	public final long getUpdatedTime()
	{
		// Server time of the last applied parseUser, 0 until then.
		return lastSyncTime;
	}

	@Override
	public final Integer getLevel()
	{
		// null when the server omitted responseRateReceived.
		return responseRateReceived;
	}
	
	@Override
	public final Integer getHeightOptional()
	{
		// null when the server omitted responseRateReplies.
		return responseRateReplied;
	}
	
	@Override
	public final Long getFollowersCount()
	{
		// Raw userDeletedDate as sent, or null; once it is non-null, save stops persisting the
		// logged-in state.
		return userDeletedDate;
	}
	
	@Override
	public final Subscribable getSubscription()
	{
		// The last entry of the parsed subscription list, or null.
		return this.activeSubscription;
	}
}
