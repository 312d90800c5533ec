/*
 * Takes the account's CacheProvider once and builds five settings groups, each constructed with
 * this object. BoolSettings, ConfigSettings and BadgeCounts read currentUser on every call, so
 * assigning a new provider here redirects them at once. A null account throws
 * NullPointerException.
 */
package com.dratanor.prefs;

import app.model.Account;
import app.model.CacheProvider;

/**
 * Holds the groups of user settings of the current user.
 */
public final class StatusChecker {

    public CacheProvider currentUser;

    public ConfigSettings configSettings;
    public BoolSettings boolSettings;
    public BadgeCounts counterSettings;
    public SearchSettings accountSettings;
    public DistanceSearchSettings profileSettings;

    public StatusChecker(Account bizObj) {
        if (bizObj == null) throw new NullPointerException("CurrentUserBizObject can't be null!");

        currentUser = bizObj.getCacheProvider();
        boolSettings = new BoolSettings(this);
        configSettings = new ConfigSettings(this);
        counterSettings = new BadgeCounts(this);
        accountSettings = new SearchSettings(this);
        profileSettings = new DistanceSearchSettings(this);
    }


}
