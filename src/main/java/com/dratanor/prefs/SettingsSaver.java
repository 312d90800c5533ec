/*
 * Writes a snapshot of every AppSettings value, its SearchFilters and its MatchPreferences into
 * one SharedPreferences editor and commits it with apply, so the disk write happens
 * asynchronously. It runs when the settings' debounce delay expires. It therefore records whatever
 * the fields hold at that moment, not at the time of each setter call.
 */
package com.dratanor.prefs;

import android.content.SharedPreferences;

final class SettingsSaver implements Runnable {

    final AppSettings settings;

    SettingsSaver(AppSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor = settings.prefs.edit();

        final SearchFilters searchFilters = settings.searchFilters;
        editor.putInt("PREFS_GENDER", searchFilters.gender);
        editor.putInt("PREFS_USERS_NUMBER", searchFilters.usersNumber);
        editor.putInt("PREFS_MIN_AGE", searchFilters.minAge);
        editor.putInt("PREFS_MAX_AGE", searchFilters.maxAge);
        // A null distance is saved as the default distance id.
        editor.putInt("PREFS_WITHIN", searchFilters.within != null ? searchFilters.within.getId() : AppSettings.DEFAULT_DISTANCE.getId());

        final MatchPreferences matchPreferences = settings.mgFilters;
        editor.putInt("PREFS_MG_GENDER", matchPreferences.gender);
        editor.putInt("PREFS_MG_MIN_AGE", matchPreferences.minAge);
        editor.putInt("PREFS_MG_MAX_AGE", matchPreferences.maxAge);
        editor.putInt("PREFS_MG_DISTANCE_INDEX", matchPreferences.distanceIndex);

        editor.putString("USERNAME_PREF_KEY", settings.username);
        editor.putString("PASSWORD_PREF_KEY", settings.password);

        editor.putInt("SELECTED_LANGUAGE_PREF_KEY", settings.language);
        editor.putInt("COUNTRY_CODE_PREF_KEY", settings.countryCode);
        editor.putInt("FREE_QUICKS_LEFT_PREF_KEY", settings.freeQuicksLeft);
        editor.putInt("FREE_CHATS_LEFT_PREF_KEY", settings.freeChatsLeft);
        editor.putString("CACHED_CITY_PREF_KEY", settings.cachedCity);
        // Doubles are written as strings, and AppSettings parses them back with
        // Double.parseDouble.
        editor.putString("LONGITUDE_PREF_KEY", String.valueOf(settings.longitude));
        editor.putString("LATITUDE_PREF_KEY", String.valueOf(settings.latitude));
        editor.putLong("CHAT_ROULETTE_USERS_COUNT_PREF_KEY", settings.chatRouletteUsersCount);
        editor.putLong("FREE_STUFF_DAY_PREF_KEY", settings.freeStuffDay);
        editor.putString("AMAZON_USER_ID_PREF_KEY", settings.amazonUserId);
        // Stored as the ordinal, which the AppSettings constructor turns back into a constant
        // through LoginType.values().
        editor.putInt("LOGIN_TYPE_PREF_KEY", settings.loginType.ordinal());

        editor.apply();
    }
}
