/*
 * Holds a CountingCache in a public field; passing null throws NullPointerException, so editor
 * starts out non-null.
 */
package com.dratanor.prefs;

import app.model.CountingCache;

/**
 * Holds a user settings editor.
 */
public final class ConfigSettingsEditor {
    public CountingCache editor;

    public ConfigSettingsEditor(CountingCache e) {
        if (e == null) throw new NullPointerException("UserSettingsEditor can't be null!");
        editor = e;
    }


}
