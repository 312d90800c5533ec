/*
 * Holds match filter values loaded from the SharedPreferences of an AppSettings instance. A
 * missing key falls back to gender 0, ages 16 to 60, or distance index 6.
 */
package com.dratanor.prefs;

import android.content.SharedPreferences;

public final class MatchPreferences {
    private SharedPreferences prefs;
    public AppSettings settings;
    public int gender;
    public int minAge;
    public int maxAge;
    public int distanceIndex;

    MatchPreferences(AppSettings appSettings) {
        settings = appSettings;
        prefs = appSettings.prefs;
        gender = prefs.getInt("PREFS_MG_GENDER", 0);
        minAge = prefs.getInt("PREFS_MG_MIN_AGE", 16);
        maxAge = prefs.getInt("PREFS_MG_MAX_AGE", 60);
        distanceIndex = prefs.getInt("PREFS_MG_DISTANCE_INDEX", 6);
    }

    /**
     * Changes only the field; persisting it is left to AppSettings.requestSave.
     */
    public final void setMaxAge(int newMaxAge) {
        maxAge = newMaxAge;
        AppSettings.requestSave(settings);
    }
}
