/*
 * Background loop for mock mode. Every 15 seconds it sets fixed coordinates on the tracker's mock
 * location and notifies every observer from this thread. It stops once the tracker clears
 * mockLocation.
 */
package com.dratanor.prefs;

import java.util.ArrayList;

final class MockLocationUpdater implements Runnable {

    final LocationTracker tracker;

    MockLocationUpdater(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        while (tracker.mockLocation != null) {
            try {
                Thread.sleep(15000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            tracker.mockLocation.setLatitude(53);
            tracker.mockLocation.setLongitude(9);
            for (LocationObserver observer : (ArrayList<LocationObserver>) tracker.observers) {
                observer.onLocationUpdated();
            }
        }
    }
}
