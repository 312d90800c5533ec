/*
 * Writes search filters into a CountingCache as string Events, under the keys that SearchSettings
 * reads. save writes eight entries in one call, while each setter writes a single key. setListener
 * passes a callback to the store's count call.
 */
package com.dratanor.prefs;

import app.model.CountingCache;
import app.model.ResultCallback;
import app.storage.Event;

public final class SearchSettingsEditor {

    public CountingCache store;

    public SearchSettingsEditor(CountingCache store) {
        if (store == null) {
            throw new NullPointerException("UserSettingsEditor can't be null!");
        }
        this.store = store;
    }

    /**
     * The last parameter, count, is stored under S_F_FI, which SearchSettings reads back as the
     * filter index. Each put is separate, so if one throws, the keys written before it stay
     * stored.
     */
    public final void save(int userLimit, int minAge, int maxAge, int gender, int ageOption, SearchDistance distance, int height, int count) {
        this.store.put(new Event("S_F_NU", new StringBuilder(String.valueOf(userLimit)).toString()));
        this.store.put(new Event("S_F_MIA", new StringBuilder(String.valueOf(minAge)).toString()));
        this.store.put(new Event("S_F_MAA", new StringBuilder(String.valueOf(maxAge)).toString()));
        this.store.put(new Event("S_F_GE", new StringBuilder(String.valueOf(gender)).toString()));
        this.store.put(new Event("S_F_AO", new StringBuilder(String.valueOf(ageOption)).toString()));
        CountingCache countingCache = this.store;
        String str = "S_F_WI";
        // A null distance stores the id of AppSettings.DEFAULT_DISTANCE instead, so S_F_WI is
        // always written with a valid id.
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(distance != null ? distance.getId() : AppSettings.DEFAULT_DISTANCE.getId()));
        countingCache.put(new Event(str, stringBuilder.toString()));
        this.store.put(new Event("S_F_HE", new StringBuilder(String.valueOf(height)).toString()));
        this.store.put(new Event("S_F_FI", new StringBuilder(String.valueOf(count)).toString()));
    }

    public final void setGender(int gender) {
        this.store.put(new Event("S_F_GE", new StringBuilder(String.valueOf(gender)).toString()));
    }

    public final void setLatitude(double latitude) {
        // The value is stored as Double text, so 48.5 becomes "48.5", which getSearchLatitude
        // parses back with Double.parseDouble.
        this.store.put(new Event("S_F_SSLAT", new StringBuilder(String.valueOf(latitude)).toString()));
    }

    public final void setLongitude(double longitude) {
        this.store.put(new Event("S_F_SSLNG", new StringBuilder(String.valueOf(longitude)).toString()));
    }

    public final void setSearchQuery(String query) {
        // The query is stored without conversion, unlike the numeric setters.
        this.store.put(new Event("S_F_SS", query));
    }

    public final void setListener(ResultCallback listener) {
        this.store.count(listener);
    }
}
