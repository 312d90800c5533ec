/*
 * In-memory search filters loaded from the owning AppSettings' preferences. The setters change a
 * field and ask the owner for a debounced save, and SettingsSaver then writes all fields back.
 */
package com.dratanor.prefs;

import android.content.SharedPreferences;

public final class SearchFilters {

    public int gender;
    /**
     * Fields without a setter, such as usersNumber and within, are stored only when some later
     * save runs.
     */
    public int usersNumber;
    public int minAge;
    public int maxAge;
    public SearchDistance within;

    SharedPreferences prefs;

    public AppSettings owner;

    SearchFilters(AppSettings owner) {
        this.owner = owner;
        prefs = owner.prefs;

        this.gender = prefs.getInt("PREFS_GENDER", 0);
        this.usersNumber = prefs.getInt("PREFS_USERS_NUMBER", 30);
        this.minAge = prefs.getInt("PREFS_MIN_AGE", 16);
        this.maxAge = prefs.getInt("PREFS_MAX_AGE", 60);
        // The distance is stored by its id and mapped back through SearchDistance.fromId.
        this.within = SearchDistance.fromId(prefs.getInt("PREFS_WITHIN", AppSettings.DEFAULT_DISTANCE.getId()));

    }

    public final void setGender(int gender) {
        this.gender = gender;
        AppSettings.requestSave(owner);
    }

    public final void setMinAge(int minAge) {
        this.minAge = minAge;
        AppSettings.requestSave(owner);
    }

    public final void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
        AppSettings.requestSave(owner);
    }


}
