/*
 * Keeps the app's user settings in memory, loads them once from a private SharedPreferences file
 * in the constructor, and writes them back lazily. Each setter changes a field and calls
 * scheduleSave, which posts a SettingsSaver on the given Handler 300 ms later, so a burst of
 * changes ends in a single write of every value. SearchFilters and MatchPreferences share the same
 * prefs and are saved by the same task. Credentials are chosen by loginType: either an Amazon user
 * id or a username and password, each sent with latitude and longitude. logout removes the
 * credentials and the search filters from storage at once.
 */
package com.dratanor.prefs;

import app.model.JsonSerializable;
import app.credential.AmazonLoginRequest;
import app.credential.LoginCredentials;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.dratanor.DrataNorApplication;

import java.util.Calendar;

public final class AppSettings {

    public static final SearchDistance DEFAULT_DISTANCE = SearchDistance.KM_250;

    /**
     * Shared with SearchFilters, which reads its own keys from this same file, so it must be
     * assigned before the filter objects are built.
     */
    SharedPreferences prefs;
    
    SearchFilters searchFilters;
    MatchPreferences mgFilters;

    String username;
    String password;
    LoginType loginType = LoginType.USER_NAME_PASSWORD;
    String amazonUserId;

    int language;
    int countryCode;

    String cachedCity;

    double latitude;
    double longitude;

    long chatRouletteUsersCount;
    int freeQuicksLeft;
    int freeChatsLeft;

    /**
     * Time in milliseconds of the day the free counters were last reset. It is 0 until the first
     * reset.
     */
    long freeStuffDay;

    private Handler handler;

    public AppSettings(Context context, Handler handler) {
        if (context == null) {
            throw new NullPointerException("Context can't be null!");
        }

        if (handler == null) {
            throw new NullPointerException("Handler can't be null!");
        }
        this.handler = handler;

        prefs = context.getSharedPreferences("com.dratanor", Context.MODE_PRIVATE);
        language = prefs.getInt("SELECTED_LANGUAGE_PREF_KEY", BitmapUtils.getDefaultLanguage());
        countryCode = prefs.getInt("COUNTRY_CODE_PREF_KEY", 0);
        username = prefs.getString("USERNAME_PREF_KEY", null);
        password = prefs.getString("PASSWORD_PREF_KEY", null);
        cachedCity = prefs.getString("CACHED_CITY_PREF_KEY", null);
        // Coordinates are stored as strings, which SettingsSaver writes with String.valueOf, so
        // they are parsed back here. An absent key gives 0.
        latitude = Double.parseDouble(prefs.getString("LATITUDE_PREF_KEY", "0"));
        longitude = Double.parseDouble(prefs.getString("LONGITUDE_PREF_KEY", "0"));
        chatRouletteUsersCount = prefs.getLong("CHAT_ROULETTE_USERS_COUNT_PREF_KEY", 0);
        // These defaults match the reset in resetFreeStuffIfNewDay: unlimited quicks and one free
        // chat.
        freeQuicksLeft = prefs.getInt("FREE_QUICKS_LEFT_PREF_KEY", Integer.MAX_VALUE);
        freeChatsLeft = prefs.getInt("FREE_CHATS_LEFT_PREF_KEY", 1);
        freeStuffDay = prefs.getLong("FREE_STUFF_DAY_PREF_KEY", 0);
        amazonUserId = prefs.getString("AMAZON_USER_ID_PREF_KEY", null);
        // The stored value is the enum ordinal written by SettingsSaver, so it indexes values().
        // The default 0 is USER_NAME_PASSWORD.
        loginType = LoginType.values()[prefs.getInt("LOGIN_TYPE_PREF_KEY", 0)];

        // Built after prefs is set, because SearchFilters reads its values through this object's
        // prefs.
        searchFilters = new SearchFilters(this);
        mgFilters = new MatchPreferences(this);
    }

    public final String getUsername() {
        return username;
    }

    public final String getPassword() {
        return password;
    }

    public final com.dratanor.prefs.LoginType getLoginType() {
        return loginType;
    }

    public final int getLanguage() {
        return language;
    }

    public final int getCountryCode() {
        return countryCode;
    }

    public final int getFreeQuicksLeft() {
        return freeQuicksLeft;
    }

    public final int getFreeChatsLeft() {
        return freeChatsLeft;
    }

    /**
     * Returns an Amazon request when loginType is AMAZON and an id is stored. Otherwise it returns
     * a name-and-password request when both are non-empty. In every other case it returns null.
     * Both request types carry the current latitude and longitude.
     */
    public final JsonSerializable buildCredentials() {
        if (loginType == com.dratanor.prefs.LoginType.AMAZON) {
            if (!TextUtils.isEmpty(amazonUserId)) {
                return new AmazonLoginRequest(amazonUserId, latitude, longitude);
            }
        } else if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            return new LoginCredentials(username, password, latitude, longitude);
        }

        return null;
    }

    /**
     * Tests the same conditions as buildCredentials, so it is true exactly when that method would
     * return non-null.
     */
    public final boolean hasCredentials() {
        if (loginType == com.dratanor.prefs.LoginType.AMAZON) {
            return !TextUtils.isEmpty(amazonUserId);
        } else {
            int passLength = password != null ? password.length() : 0;
            int loginLength = username != null ? username.length() : 0;
            return passLength > 0 && loginLength > 0;
        }
    }

    public final String getCachedCity() {
        return cachedCity;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final long getChatRouletteUsersCount() {
        return chatRouletteUsersCount;
    }

    public final SearchFilters getSearchFilters() {
        return searchFilters;
    }

    public final MatchPreferences getMgFilters() {
        return mgFilters;
    }

    public final void setUsername(String name) {
        username = name;
        scheduleSave();
    }

    public final void setPassword(String password) {
        this.password = password;
        scheduleSave();
    }

    public final void setAmazonUserId(String amazonUserId) {
        this.amazonUserId = amazonUserId;
        scheduleSave();
    }

    public final void setLoginType(com.dratanor.prefs.LoginType loginType) {
        this.loginType = loginType;
        scheduleSave();
    }

    public final void setLanguage(int language) {
        this.language = language;
        scheduleSave();
    }

    public final void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
        scheduleSave();
    }

    public final void setFreeQuicksLeft(int freeQuicksLeft) {
        this.freeQuicksLeft = freeQuicksLeft;
        scheduleSave();
    }

    public final void setFreeChatsLeft(int freeChatsLeft) {
        this.freeChatsLeft = freeChatsLeft;
        scheduleSave();
    }

    public final void setCachedCity(String cachedCity) {
        this.cachedCity = cachedCity;
        scheduleSave();
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
        scheduleSave();
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
        scheduleSave();
    }

    public final void setChatRouletteUsersCount(long chatRouletteUsersCount) {
        this.chatRouletteUsersCount = chatRouletteUsersCount;
        scheduleSave();
    }

    /**
     * Compares the server time with freeStuffDay by calendar year and day of year in the default
     * time zone. On a different day it restores one free chat and unlimited quicks, and stores the
     * server time as the new day.
     */
    public final void resetFreeStuffIfNewDay() {
        final long currentTimeMillis = DrataNorApplication.getInstance().getDispatcher().getServerTime();
        final Calendar current = Calendar.getInstance();
        final Calendar last = Calendar.getInstance();
        current.setTimeInMillis(currentTimeMillis);
        last.setTimeInMillis(freeStuffDay);
        // True when both times fall on the same day, in which case nothing is reset. With the
        // default freeStuffDay of 0, the first call with a current server time resets.
        boolean resetFreeStuff =
                current.get(Calendar.YEAR) == last.get(Calendar.YEAR)
                        && current.get(Calendar.DAY_OF_YEAR) == last.get(Calendar.DAY_OF_YEAR);
        if (!resetFreeStuff) {
            setFreeChatsLeft(1);
            setFreeQuicksLeft(Integer.MAX_VALUE);
            // This field has no setter, so the extra scheduleSave is what persists the new day.
            // The two setters above already queued the same task, and it is simply re-posted.
            freeStuffDay = currentTimeMillis;
            scheduleSave();
        }
    }

    /**
     * Clears search filters and login data both in storage, through apply, and in memory, without
     * going through scheduleSave.
     */
    public final void logout() {
        final SearchFilters searchFilters = this.searchFilters;
        searchFilters.prefs
                .edit()
                .remove("PREFS_USERS_NUMBER")
                .remove("PREFS_MIN_AGE")
                .remove("PREFS_MAX_AGE")
                .remove("PREFS_GENDER")
                .remove("PREFS_WITHIN")
                .apply();
        // These are the same defaults SearchFilters uses when the keys are absent, so memory
        // matches what a fresh load would give.
        searchFilters.gender = 0;
        searchFilters.usersNumber = 30;
        searchFilters.minAge = 16;
        searchFilters.maxAge = 60;
        searchFilters.within = DEFAULT_DISTANCE;
        // Only login keys are removed. Language, location, counters and match preferences stay.
        prefs
                .edit()
                .remove("USERNAME_PREF_KEY")
                .remove("PASSWORD_PREF_KEY")
                .remove("AMAZON_USER_ID_PREF_KEY")
                .remove("LOGIN_TYPE_PREF_KEY")
                .apply();
        username = null;
        password = null;
        amazonUserId = null;
        loginType = LoginType.USER_NAME_PASSWORD;
    }

    /**
     * Lets SearchFilters trigger the private debounced save.
     */
    public static void requestSave(AppSettings appSettings) {
        appSettings.scheduleSave();
    }

    private Runnable saveTask = new SettingsSaver(this);

    /**
     * Removing the pending task before posting restarts the 300 ms delay. For example, setLatitude
     * followed right away by setLongitude triggers one write, 300 ms after the second call. The
     * save runs on the Handler's thread.
     */
    private void scheduleSave() {
        handler.removeCallbacks(saveTask);
        handler.postDelayed(saveTask, 300);
    }
}
