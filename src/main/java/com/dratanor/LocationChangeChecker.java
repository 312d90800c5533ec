/*
 * Runs about 2000 ms after the last tracker update, scheduled by LocationUpdateScheduler. It
 * compares the tracker's latest coordinates with both the stored ones and the last ones it saw. On
 * any difference it stores them, updates currentLocation and the account, calls
 * onCoordinatesChanged, and then restarts geocoding.
 */
package com.dratanor;

final class LocationChangeChecker implements Runnable {

	final LocationActivity activity;

	LocationChangeChecker(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		double lastLat = activity.locationStore.getLatitude();
		double lastLon = activity.locationStore.getLongitude();
		double mostRecentLat = activity.locationProvider.getLatitude();
		double mostRecentLon = activity.locationProvider.getLongitude();

		if (lastLat != mostRecentLat || lastLon != mostRecentLon || activity.lastLatitude != mostRecentLat || activity.lastLongitude != mostRecentLon) {
			activity.lastLatitude = mostRecentLat;
			activity.lastLongitude = mostRecentLon;

			//ok so location has changed...
			activity.locationStore.setLatitude(mostRecentLat);
			activity.locationStore.setLongitude(mostRecentLon);

			activity.currentLocation.setLatitude(mostRecentLat);
			activity.currentLocation.setLongitude(mostRecentLon);

			activity.dispatcher.getCurrentUser().setLocation(mostRecentLat, mostRecentLon);
			activity.onCoordinatesChanged();
			activity.restartGeocode();
		}
	}

}
