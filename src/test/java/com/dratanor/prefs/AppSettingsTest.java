/*
 * Writes search filters and the login through AppSettings and reads them back through fresh
 * AppSettings instances on the same context, which see only what has been stored. Filter changes
 * are saved by the handler on the main looper after a delay, so the tests advance that looper
 * before reading them back.
 */
package com.dratanor.prefs;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * A handler on the main looper lets ShadowLooper.idleMainLooper run the delayed save on demand.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());

  @Test public void searchFiltersAreSavedAfterTheDelayAndReadBack() {
    SearchFilters filters = new AppSettings(context, handler).getSearchFilters();
    filters.setGender(2);
    filters.setMinAge(21);
    filters.setMaxAge(35);

    // The save waits 300 ms, so a settings object read before then still gets the defaults.
    assertEquals(60, new AppSettings(context, handler).getSearchFilters().maxAge);
    // Advancing exactly 300 ms runs the save queued by the three setters above.
    ShadowLooper.idleMainLooper(300, MILLISECONDS);

    SearchFilters read = new AppSettings(context, handler).getSearchFilters();
    assertEquals(2, read.gender);
    assertEquals(21, read.minAge);
    assertEquals(35, read.maxAge);
    // within was never set, so it keeps AppSettings.DEFAULT_DISTANCE.
    assertEquals(AppSettings.DEFAULT_DISTANCE, read.within);
  }

  @Test public void logoutResetsTheFiltersAndForgetsTheLogin() {
    AppSettings settings = new AppSettings(context, handler);
    settings.setUsername("anna");
    settings.setPassword("secret");
    settings.getSearchFilters().setMinAge(30);
    // The minimum age of 30 is stored first, so logout has a stored value to reset.
    ShadowLooper.idleMainLooper(300, MILLISECONDS);

    settings.logout();
    // 16 is the default minimum age, restored in memory right away.
    assertEquals(16, settings.getSearchFilters().minAge);
    assertFalse(settings.hasCredentials());

    // No looper time passes between logout and this read, so the reset filters and the cleared
    // login are already stored.
    AppSettings read = new AppSettings(context, handler);
    assertEquals(16, read.getSearchFilters().minAge);
    assertNull(read.getUsername());
    assertNull(read.buildCredentials());
  }
}
