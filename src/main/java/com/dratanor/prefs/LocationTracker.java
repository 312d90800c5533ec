/*
 * Collects location fixes from the GPS, network and passive providers and returns the best of the
 * three latest ones. create registers the listener objects, which write the last fixes and
 * availability flags straight into this object and notify the observers list. destroy unregisters
 * them and clears the observers. isBetterLocation is the shared rule that both the listeners and
 * getBestLocation use to rank two fixes. When the build configuration disables location providers,
 * a mock Location updated by a background thread replaces all of this.
 */
package com.dratanor.prefs;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.dratanor.DrataNorApplication;

import java.util.ArrayList;
import java.util.List;

public class LocationTracker {

	static final String TAG = LocationTracker.class.getName();

	private static LocationTracker instance;

	public static LocationTracker getInstance(Context context) {
		return instance = new LocationTracker(context);
	}

	LocationManager locationManager;
	Location        lastGpsLocation;
	Location        lastNetworkLocation;
	Location        lastPassiveLocation;
	boolean         gpsAvailable;
	boolean         networkAvailable;
	boolean         gpsRequested;

	private boolean created;

	final LocationListener gpsListener     = new GpsListener(this);
	private final LocationListener networkListener = new NetworkListener(this);
	private final LocationListener passiveListener = new PassiveListener(this);

	/**
	 * The listeners and the mock thread iterate this list directly, so observers must not be added
	 * or removed from inside onLocationUpdated.
	 */
	ArrayList observers = new ArrayList(1);

	private final boolean mockMode;

	/**
	 * Volatile because MockLocationUpdater reads it from its own thread to know when to stop.
	 */
	volatile Location mockLocation;

	private LocationTracker(Context context) {
		mockMode = DrataNorApplication.getInstance().getBuildConfiguration().isLocationProviderDisabled();
		if (!mockMode) {
			// In mock mode locationManager stays null, which is why each method that uses it tests
			// mockMode first.
			this.locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
			// Seeds the three slots with the last fixes known to the system, any of which may be
			// null.
			this.lastGpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			this.lastNetworkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			this.lastPassiveLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
			this.gpsAvailable = true;
			this.networkAvailable = true;
			this.gpsRequested = false;
		} else {
			this.mockLocation = new Location("debugLocation");
		}
	}

	public final void addObserver(LocationObserver observer) {
	    this.observers.add(observer);
	}
	
	public final void removeObserver(LocationObserver observer) {
	    this.observers.remove(observer);
	}
	
	public final double getLatitude() {
		if (mockMode) return mockLocation.getLatitude();
		final Location location = getBestLocation();
		// Returns 0 when no provider has produced a fix.
		return location != null ? location.getLatitude() : 0;
	}
	
	public final double getLongitude() {
		if (mockMode) return mockLocation.getLongitude();
		final Location location = getBestLocation();
		return location != null ? location.getLongitude() : 0;
	}

	/**
	 * Picks a winner pairwise: GPS against network, then the winner against passive. With only a
	 * network fix, GPS loses to it and network beats the null passive. With no fixes at all, the
	 * result is null.
	 */
	public final Location getBestLocation() {
		if (isBetterLocation(lastGpsLocation, lastNetworkLocation)) {
			if (isBetterLocation(lastGpsLocation, lastPassiveLocation)) {
				return lastGpsLocation != null ? lastGpsLocation : null;
			}
			else {
				return lastPassiveLocation != null ? lastPassiveLocation : null;
			}
		}
		else if (isBetterLocation(lastNetworkLocation, lastPassiveLocation)) {
			return lastNetworkLocation != null ? lastNetworkLocation : null;
		}
		else {
			return lastPassiveLocation != null ? lastPassiveLocation : null;
		}
	}

	/**
	 * Passive fixes are not counted. A provider qualifies when it exists, is enabled, and its
	 * listener has not last reported it unavailable.
	 */
	public final boolean hasAvailableProvider() {
		if (mockMode) return true;
		final List<String> providers = locationManager.getAllProviders();
        return ((providers.indexOf(LocationManager.GPS_PROVIDER) >= 0) && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && gpsAvailable)
			|| ((providers.indexOf(LocationManager.NETWORK_PROVIDER) >= 0) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && networkAvailable);
	}
	
	/**
	 * Registers listeners at most once until destroy clears created. GPS and network updates are
	 * limited to one per 600000 ms and 20000 m of movement. The passive listener takes every fix
	 * that other requests produce, with no limits.
	 */
	public final void create() {
		if (!created) {
			created = true;
			if (!mockMode) {
				gpsAvailable = true;
				networkAvailable = true;
				final List<String> providers = locationManager.getAllProviders();
				if (created
				        && !gpsRequested) {
				    gpsRequested = true;
				    if ((locationManager.getAllProviders().indexOf(LocationManager.GPS_PROVIDER) >= 0) && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 600000L, 20000.0F, gpsListener);
				    }
				}
				if ((providers.indexOf(LocationManager.NETWORK_PROVIDER) >= 0) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 600000L, 20000.0F, networkListener);
				}
				// Passive needs no enabled check, because it only relays fixes requested
				// elsewhere.
				if (providers.indexOf(LocationManager.PASSIVE_PROVIDER) >= 0) {
					locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, passiveListener);
				}
			} else {
				// test code.
				if (mockLocation == null)
					mockLocation = new Location("debugLocation");
				// The thread loops until destroy sets mockLocation to null.
				new Thread(new MockLocationUpdater(this)).start();
			}
		}
	}

	/**
	 * Observers are dropped too, so they must register again after the next create.
	 */
	public final void destroy() {
		created = false;
		gpsRequested = false;
		if (!mockMode) {
			locationManager.removeUpdates(gpsListener);
			locationManager.removeUpdates(networkListener);
			locationManager.removeUpdates(passiveListener);
		} else {
			mockLocation = null;
		}
		observers.clear();
	}

	/**
	 * Returns true when source should replace another. A missing another always loses, even to a
	 * null source.
	 */
	static boolean isBetterLocation(Location source, Location another) {
		if (another == null) return true;
		if (source == null) return false;

		// Check whether the new location fix is newer or older
		final long timeDelta = source.getTime() - another.getTime();
		// The test is strict, so a fix exactly 120000 ms newer is not significantly newer.
		final boolean isSignificantlyNewer = timeDelta > 120000L;
		final boolean isSignificantlyOlder = timeDelta < -120000L;
		final boolean isNewer = timeDelta > 0;

		// If it's been more than two minutes since the current location, use the new location
		if (isSignificantlyNewer) {
			return true;
			// If the new location is more than two minutes older, it must be worse
		} else if (isSignificantlyOlder) {
			return false;
		}

		// Check whether the new location fix is more or less accurate
		final int accuracyDelta = (int) (source.getAccuracy() - another.getAccuracy());
		final boolean isLessAccurate = accuracyDelta > 0;
		final boolean isMoreAccurate = accuracyDelta < 0;
		// Example: a fix 30 s newer from the same provider, with accuracy 50 m against 20 m, has a
		// delta of 30. It is less accurate but not significantly, so the last clause makes it win.
		// From another provider it loses.
		final boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		// Check if the old and new location are from the same provider
		final String p1 = source.getProvider();
		final String p2 = another.getProvider();
		final boolean isFromSameProvider = p1 == null ? p2 == null : p1.equals(p2);

		// Determine location quality using a combination of timeliness and accuracy
		return isMoreAccurate
		        || isNewer && !isLessAccurate
		        || isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
	}
}
