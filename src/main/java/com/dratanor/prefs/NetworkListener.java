/*
 * Receives network-provider fixes for LocationTracker, keeps a fix in lastNetworkLocation when it
 * ranks better, and notifies observers. Unlike the GPS listener, it stays registered after a fix.
 */
package com.dratanor.prefs;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import java.util.ArrayList;

final class NetworkListener implements LocationListener {

    final LocationTracker tracker;

    NetworkListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // A fix that does not beat the stored one is dropped without notifying anyone.
        if (LocationTracker.isBetterLocation(location, tracker.lastNetworkLocation)) {
            tracker.lastNetworkLocation = location;
            for (LocationObserver observer : (ArrayList<LocationObserver>) tracker.observers) {
                observer.onLocationUpdated();
            }
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        // Any status other than AVAILABLE marks the network provider unavailable, and
        // hasAvailableProvider then skips it.
        if (status == LocationProvider.AVAILABLE) {
            tracker.networkAvailable = true;
        } else {
            tracker.networkAvailable = false;
        }
    }
}
