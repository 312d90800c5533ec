/*
 * Broadcast action strings, each built from this interface's fully qualified name plus a suffix so
 * that they stay unique to this package.
 */
package com.dratanor.prefs;

public interface BroadcastActions {

	String REFRESH_ON_FILTERS_UPDATED_ACTION = BroadcastActions.class
			.getName()
			+ ".REFRESH_ON_FILTERS_UPDATED";

	String CHAT_ROULETTE_USER_COUNT_UPDATED_ACTION = BroadcastActions.class
			.getName()
			+ ".CHAT_ROULETTE_USER_COUNT_UPDATED";

	String MESSAGE_COUNTERS_UPDATED_ACTION = BroadcastActions.class.getName()
			+ ".MESSAGE_COUNTERS_UPDATED";

}
