/*
 * Single query for whether an object reports itself ready.
 */
package com.dratanor.prefs;

public interface ReadyCheck {

	boolean isReady();
}
