/*
 * Receives GPS fixes for LocationTracker and writes the tracker's shared fields directly. Each fix
 * ends the current GPS request. A fix that beats the last GPS one is stored and announced to every
 * observer.
 */
package com.dratanor.prefs;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import java.util.ArrayList;

final class GpsListener implements LocationListener {

    final LocationTracker tracker;

    GpsListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Removing itself means each request yields at most one fix.
        tracker.gpsRequested = false;
        tracker.locationManager.removeUpdates(tracker.gpsListener);
        if (LocationTracker.isBetterLocation(location, tracker.lastGpsLocation)) {
            tracker.lastGpsLocation = location;
            for (LocationObserver observer : (ArrayList<LocationObserver>) tracker.observers) {
                observer.onLocationUpdated();
            }
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        tracker.gpsRequested = false;
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        // gpsAvailable feeds hasAvailableProvider. OUT_OF_SERVICE also drops the pending-request
        // flag, while a temporary outage keeps it.
        if (status == LocationProvider.AVAILABLE) {
            tracker.gpsAvailable = true;
        } else {
            tracker.gpsAvailable = false;
            if (status == LocationProvider.OUT_OF_SERVICE) {
                tracker.gpsRequested = false;
            }
        }
    }
}
