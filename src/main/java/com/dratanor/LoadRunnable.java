/*
 * Runnable that calls the loader activity's refreshLiveUpdatesState2 when a handler runs it,
 * holding the settings fragment alongside.
 */
package com.dratanor;

final class LoadRunnable implements Runnable {
    final CommunitySettingsFragment fragment;
	private final LocationActivity loader;

    LoadRunnable(CommunitySettingsFragment fragment, LocationActivity loader) {
		this.fragment = fragment;
		this.loader = loader;
	}

	@Override
	public final void run() { loader.refreshLiveUpdatesState2(); }
}
