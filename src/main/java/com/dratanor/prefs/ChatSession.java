/*
 * Wraps a CountingCache, rejecting null, and forwards put(callback) unchanged to its count method;
 * BadgeCounts.getEditor creates a fresh one on each call.
 */
package com.dratanor.prefs;

import app.model.CountingCache;
import app.model.ResultCallback;

public final class ChatSession {
    public CountingCache editor;

    public ChatSession(CountingCache e) {
        if (e == null) throw new NullPointerException("UserSettingsEditor can't be null!");
        editor = e;
    }

    public final void put(final ResultCallback callback) {
        editor.count(callback);
    }

}
