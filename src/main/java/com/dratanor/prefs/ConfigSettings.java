/*
 * Reads one integer and seven boolean configuration values of the current user, each by a fixed
 * key through owner.currentUser.getCache. getFrequency falls back to 0 and the boolean getters
 * fall back to true when the entry is missing or parsing throws. A present boolean entry that is
 * not "true", ignoring case, reads as false.
 */
package com.dratanor.prefs;

import app.storage.Event;

/**
 * Retrieves user configs.
 */
public final class ConfigSettings {

    public StatusChecker owner;
    /**
     * There is no null check here, unlike BoolSettings and BadgeCounts; with a null settings every
     * getter throws NullPointerException, because owner is dereferenced before the try.
     */
    ConfigSettings(StatusChecker settings) {
        owner = settings;
    }

    public final int getFrequency() {
        int result = 0;
        // Frequency text such as "30" gives 30, while "30s", an empty value or a number past
        // Integer.MAX_VALUE gives 0.
        Event settings = (Event)owner.currentUser.getCache("S_C_F", Event.class);
        try {
            result = Integer.parseInt(settings.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    public final boolean isInEnabled() {
        boolean result = true;
        Event settings = (Event)owner.currentUser.getCache("S_C_IN", Event.class);
        // Boolean.parseBoolean never throws, so only a missing entry reaches the catch; a null
        // value inside a present entry gives false, not the default.
        try {
            result = Boolean.parseBoolean(settings.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    public final boolean isIhEnabled() {
        boolean result = true;
        Event settings = (Event)owner.currentUser.getCache("S_C_IH", Event.class);
        try {
            result = Boolean.parseBoolean(settings.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    public final boolean isIlEnabled() {
        boolean result = true;
        Event settings = (Event)owner.currentUser.getCache("S_C_IL", Event.class);
        try {
            result = Boolean.parseBoolean(settings.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    public final boolean isIfEnabled() {
        boolean result = true;
        Event settings = (Event)owner.currentUser.getCache("S_C_IF", Event.class);
        try {
            result = Boolean.parseBoolean(settings.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    public final boolean isIpvEnabled() {
        boolean result = true;
        Event settings = (Event)owner.currentUser.getCache("S_C_IPV", Event.class);
        try {
            result = Boolean.parseBoolean(settings.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    public final boolean isIbaEnabled() {
        boolean result = true;
        Event settings = (Event)owner.currentUser.getCache("S_C_IBA", Event.class);
        try {
            result = Boolean.parseBoolean(settings.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    public final boolean isIanlEnabled() {
        boolean result = true;
        Event settings = (Event)owner.currentUser.getCache("S_C_IANL", Event.class);
        try {
            result = Boolean.parseBoolean(settings.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

}
