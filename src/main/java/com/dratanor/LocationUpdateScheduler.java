/*
 * Debounces tracker updates: each one removes the pending check and reposts it 2000 ms out, so
 * LocationChangeChecker runs once updates pause.
 */
package com.dratanor;

import com.dratanor.prefs.LocationObserver;

final class LocationUpdateScheduler implements LocationObserver {

	final LocationActivity activity;

	LocationUpdateScheduler(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLocationUpdated() {
		activity.handler.removeCallbacks(activity.locationCheckTask);
		activity.handler.postDelayed(activity.locationCheckTask, 2000);
	}

}
