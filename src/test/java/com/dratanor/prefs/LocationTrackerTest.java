package com.dratanor.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.dratanor.DrataNorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {

  /**
   * Longitude is the same for every fix; only latitude tells fixes apart in the assertions.
   */
  private static Location fix(String provider, double latitude, long time, float accuracy) {
    Location location = new Location(provider);
    location.setLatitude(latitude);
    location.setLongitude(9.99);
    location.setTime(time);
    location.setAccuracy(accuracy);
    return location;
  }

  /**
   * The app's own Application class is needed for getInstance and its tracker.
   */
  @Test @Config(application = DrataNorApplication.class)
  public void followsTheBestFixAndTellsItsObservers() {
    DrataNorApplication app = DrataNorApplication.getInstance();
    LocationManager manager = app.getSystemService(LocationManager.class);
    // Both providers are enabled before create, so it finds one available.
    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    LocationTracker tracker = app.getAnalyticsStorage();
    int[] updates = new int[1];
    tracker.addObserver(() -> updates[0]++);
    tracker.create();
    assertTrue(tracker.hasAvailableProvider());

    long now = System.currentTimeMillis();
    shadowOf(manager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 53.55, now, 30));
    // Location updates are delivered through the main looper.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(53.55, tracker.getLatitude(), 1e-9);
    assertTrue(updates[0] > 0);

    // Stopped before a GPS fix came and started again, as the background service does, it asks
    // for GPS fixes again.
    tracker.destroy();
    tracker.create();
    // Exactly one GPS listener: destroy removed the old ones and create did not add a second.
    assertEquals(1, shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

    // A GPS fix five minutes older loses to the newer network fix.
    shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 48.14, now - 5 * 60000, 5));
    shadowOf(Looper.getMainLooper()).idle();
    // 5 m accuracy against 30 m does not save a fix older by more than two minutes.
    assertEquals(53.55, tracker.getLatitude(), 1e-9);
    tracker.destroy();
  }

  @Test public void aFixIsBetterWhenNewerOrMoreAccurate() {
    long now = System.currentTimeMillis();
    Location current = fix("network", 53.0, now, 50);
    // Any fix beats none, and none never beats a fix.
    assertTrue(LocationTracker.isBetterLocation(current, null));
    assertFalse(LocationTracker.isBetterLocation(null, current));
    // More than two minutes newer wins even when far less accurate, more than two minutes older loses.
    assertTrue(LocationTracker.isBetterLocation(fix("gps", 53.0, now + 121000, 2000), current));
    assertFalse(LocationTracker.isBetterLocation(fix("gps", 53.0, now - 121000, 1), current));
    // Within two minutes: more accurate wins; newer and less accurate wins only from the same
    // provider and by at most 200 m.
    assertTrue(LocationTracker.isBetterLocation(fix("gps", 53.0, now - 60000, 10), current));
    // Worse by 150 m (200 against 50) from the same provider: wins.
    assertTrue(LocationTracker.isBetterLocation(fix("network", 53.0, now + 1000, 200), current));
    // The same numbers from another provider: loses.
    assertFalse(LocationTracker.isBetterLocation(fix("gps", 53.0, now + 1000, 200), current));
    // Worse by 250 m: loses even from the same provider.
    assertFalse(LocationTracker.isBetterLocation(fix("network", 53.0, now + 1000, 300), current));
  }
}
