/*
 * Callback that location sources call when a stored fix changes.
 */
package com.dratanor.prefs;

public interface LocationObserver {

    abstract void onLocationUpdated();
}
