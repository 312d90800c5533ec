/*
 * Reads integer counters for the current user; each getter looks up one Event by a fixed key in
 * owner.currentUser's cache and parses its value. Keys come in pairs, a base key such as S_CN_LI
 * and the same key with _CRNT appended, and each is read on its own. Any failure inside the parse
 * step, including a missing entry or text that is not a plain int, yields 0, so callers cannot
 * tell an absent counter from a real zero. getEditor hands out a ChatSession over the provider's
 * default cache for writing.
 */
package com.dratanor.prefs;

import app.storage.Event;

/**
 * Retrieves user counters.
 */
public final class BadgeCounts {

    /**
     * Back reference to the owning StatusChecker; currentUser is read through it on every call, so
     * a replaced provider is picked up without rebuilding this object.
     */
    private StatusChecker owner;
    /**
     * Package-private, so it is created from this package, as StatusChecker does; a null owner
     * fails here rather than on the first read.
     */
    BadgeCounts(StatusChecker settings) {
        if (settings == null) throw new NullPointerException("UserSettings can't be null!");
        owner = settings;
    }

    public final int getLiCount() {
        int result = 0;
        // The lookup and cast sit outside the try, so an exception thrown by getCache, or a result
        // of the wrong type, propagates instead of becoming 0.
        Event counter = (Event)owner.currentUser.getCache("S_CN_LI", Event.class);
        // A null counter throws NullPointerException inside the try and gives 0; parseInt does no
        // trimming, so "12" yields 12 while " 12", "3.5" or "3000000000" (past Integer.MAX_VALUE)
        // all yield 0.
        try {
            result = Integer.parseInt(counter.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    public final int getLoCount() {
        int result = 0;
        Event counter = (Event)owner.currentUser.getCache("S_CN_LO", Event.class);
        try {
            result = Integer.parseInt(counter.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    public final int getHaCount() {
        int result = 0;
        Event counter = (Event)owner.currentUser.getCache("S_CN_HA", Event.class);
        try {
            result = Integer.parseInt(counter.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    public final int getViCount() {
        int result = 0;
        Event counter = (Event)owner.currentUser.getCache("S_CN_VI", Event.class);
        try {
            result = Integer.parseInt(counter.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    public final int getVoCount() {
        int result = 0;
        Event counter = (Event)owner.currentUser.getCache("S_CN_VO", Event.class);
        try {
            result = Integer.parseInt(counter.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    public final int getFaCount() {
        int result = 0;
        Event counter = (Event)owner.currentUser.getCache("S_CN_FA", Event.class);
        try {
            result = Integer.parseInt(counter.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    public final int getFoCount() {
        int result = 0;
        Event counter = (Event)owner.currentUser.getCache("S_CN_FO", Event.class);
        try {
            result = Integer.parseInt(counter.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    /**
     * Same pattern as the other counters, with the longer key S_CN_MSGS_I.
     */
    public final int getMsgsInCount() {
        int result = 0;
        Event counter = (Event)owner.currentUser.getCache("S_CN_MSGS_I", Event.class);
        try {
            result = Integer.parseInt(counter.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    /**
     * Read independently of the matching seen key. No relation between the two values is checked.
     */
    public final int getLiCurrent() {
        int result = 0;
        // The _CRNT variant is parsed exactly like its base key, with the same fallback to 0.
        Event counter = (Event)owner.currentUser.getCache("S_CN_LI_CRNT", Event.class);
        try {
            result = Integer.parseInt(counter.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    public final int getLoCurrent() {
        int result = 0;
        Event counter = (Event)owner.currentUser.getCache("S_CN_LO_CRNT", Event.class);
        try {
            result = Integer.parseInt(counter.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    public final int getHaCurrent() {
        int result = 0;
        Event counter = (Event)owner.currentUser.getCache("S_CN_HA_CRNT", Event.class);
        try {
            result = Integer.parseInt(counter.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    public final int getViCurrent() {
        int result = 0;
        Event counter = (Event)owner.currentUser.getCache("S_CN_VI_CRNT", Event.class);
        try {
            result = Integer.parseInt(counter.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    public final int getVoCurrent() {
        int result = 0;
        Event counter = (Event)owner.currentUser.getCache("S_CN_VO_CRNT", Event.class);
        try {
            result = Integer.parseInt(counter.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    public final int getFaCurrent() {
        int result = 0;
        Event counter = (Event)owner.currentUser.getCache("S_CN_FA_CRNT", Event.class);
        try {
            result = Integer.parseInt(counter.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    public final int getFoCurrent() {
        int result = 0;
        Event counter = (Event)owner.currentUser.getCache("S_CN_FO_CRNT", Event.class);
        try {
            result = Integer.parseInt(counter.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    public final int getMsgsInCurrent() {
        int result = 0;
        Event counter = (Event)owner.currentUser.getCache("S_CN_MSGS_I_CRNT", Event.class);
        try {
            result = Integer.parseInt(counter.getValue());
        }
        catch (Exception ignored) { }
        return result;
    }

    /**
     * Builds a new ChatSession on every call, over the default cache rather than any keyed entry;
     * a null default cache makes the ChatSession constructor throw NullPointerException.
     */
    public final ChatSession getEditor() {
        return new ChatSession(owner.currentUser.getDefaultCache());
    }

}
