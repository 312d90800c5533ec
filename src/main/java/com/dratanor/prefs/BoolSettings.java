/*
 * Reads two boolean flags of the current user by fixed keys through owner.currentUser. A missing
 * entry makes getValue throw inside the try and leaves the default true, but a present entry whose
 * value is null or anything other than "true" in any letter case, such as "yes", reads as false.
 */
package com.dratanor.prefs;

import app.storage.Event;

/**
 * Retrieves user settings.
 */
public final class BoolSettings {

    public StatusChecker owner;
    BoolSettings(StatusChecker settings) {
        if (settings == null) throw new NullPointerException("UserSettings can't be null!");
        owner = settings;
    }

    public final boolean isMwpEnabled() {
        boolean result = true;
        Event settings = (Event)owner.currentUser.getCache("S_BF_MWP", Event.class);
        try {
            result = Boolean.parseBoolean(settings.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    public final boolean isNcmEnabled() {
        boolean result = true;
        Event settings = (Event)owner.currentUser.getCache("S_BF_NCM", Event.class);
        try {
            result = Boolean.parseBoolean(settings.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

}
