/*
 * Sends hits through AnalyticsTracker's static helpers into one tracker and reads back the
 * recorded field maps in the order they were sent. It checks hit types and parameters, the suffix
 * given to a signed-out screen name, and that disabling tracking drops later hits.
 */
package com.dratanor.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

  /**
   * JUnit makes a new test instance for each test, so each test gets its own tracker and its hit
   * indexes start at 0.
   */
  private final Tracker tracker =
      GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).newTracker(0);

  /**
   * The enabled flag is static and outlives a test, so it is switched back on after each one;
   * otherwise a test that disables it would silence the next.
   */
  @After public void enable() {
    AnalyticsTracker.setEnabled(true);
  }

  @Test public void hitsReachTheTrackerWithTheirFields() {
    AnalyticsTracker.sendScreenView(tracker, "Welcome", false);
    AnalyticsTracker.sendEvent(tracker, "profile", "upload");
    AnalyticsTracker.sendTransaction(tracker, "T1", "store", 5);
    AnalyticsTracker.sendTransactionItem(tracker, "T1", "Premium", "sku1", 4.99);

    Map<String, String> screen = tracker.getHits().get(0);
    assertEquals("appview", screen.get("&t"));
    // A screen view sent as signed out gets "_UserSignedOut" appended to its name.
    assertEquals("Welcome_UserSignedOut", screen.get("&cd"));
    Map<String, String> event = tracker.getHits().get(1);
    assertEquals("event", event.get("&t"));
    assertEquals("profile", event.get("&ec"));
    assertEquals("upload", event.get("&ea"));
    // The event must not carry the screen name set by the screen view sent before it.
    assertFalse("the screen name is reset", event.containsKey("&cd"));
    Map<String, String> transaction = tracker.getHits().get(2);
    assertEquals("transaction", transaction.get("&t"));
    // Revenue given as 5 is recorded as "5.0", the tax as "0.0", and the item below gets a
    // quantity of "1" without one being passed.
    assertEquals("5.0", transaction.get("&tr"));
    assertEquals("0.0", transaction.get("&tt"));
    Map<String, String> item = tracker.getHits().get(3);
    assertEquals("item", item.get("&t"));
    assertEquals("4.99", item.get("&ip"));
    assertEquals("1", item.get("&iq"));
  }

  @Test public void signedInScreensKeepTheirNameAndDisabledTrackingSendsNothing() {
    AnalyticsTracker.sendScreenView(tracker, "Chat", true);
    AnalyticsTracker.setEnabled(false);
    AnalyticsTracker.sendEvent(tracker, "chat", "send");

    // Only the screen view is recorded; the event sent after tracking was disabled is dropped.
    assertEquals(1, tracker.getHits().size());
    assertEquals("Chat", tracker.getHits().get(0).get("&cd"));
  }
}
