/*
 * A single check that callers use to ask whether an implementing object is ready.
 */
package com.dratanor.prefs;

public interface Readiness {
	boolean isReady();
}
