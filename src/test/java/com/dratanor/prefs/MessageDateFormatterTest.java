/*
 * Compares MessageDateFormatter's output with SimpleDateFormat patterns in the default locale for
 * chosen days. Today gives only the time, yesterday "Yesterday" plus the time, another day of this
 * year the month name and day, and a day in an earlier year a two-digit year form.
 */
package com.dratanor.prefs;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageDateFormatterTest {

  private MessageDateFormatter formatter;

  @Before public void create() {
    // The framework's clock (DateUtils.isToday) starts at the wall clock, as on a device.
    SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    // Calendar.getInstance in the tests reads the JVM clock, so the framework clock is set to
    // match before the formatter is built, keeping both in agreement on which day is today.
    formatter = new MessageDateFormatter(RuntimeEnvironment.getApplication());
  }

  private static String format(String pattern, Calendar calendar) {
    // Expected strings use the default locale, while the "Yesterday" label is compared as a fixed
    // English word.
    return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
  }

  @Test public void todayShowsTheTimeAndYesterdayItsLabel() {
    Calendar today = Calendar.getInstance();
    assertEquals(format("HH:mm", today), formatter.format(today.getTimeInMillis()));

    Calendar yesterday = Calendar.getInstance();
    yesterday.add(Calendar.DAY_OF_YEAR, -1);
    assertEquals("Yesterday " + format("HH:mm", yesterday), formatter.format(yesterday.getTimeInMillis()));
  }

  @Test public void olderDaysShowTheMonthDayOrTheYear() {
    // Two days away and still in this year: two days ahead, or two back at the end of December.
    Calendar sameYear = Calendar.getInstance();
    sameYear.add(Calendar.DAY_OF_YEAR, 2);
    // Example: on December 30 adding two days gives January 1 of the next year, so going back four
    // lands on December 28, still two days from today and neither today nor yesterday.
    if (sameYear.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR)) {
      sameYear.add(Calendar.DAY_OF_YEAR, -4);
    }
    assertEquals(format("MMMM d, HH:mm", sameYear), formatter.format(sameYear.getTimeInMillis()));

    Calendar lastYear = Calendar.getInstance();
    lastYear.add(Calendar.YEAR, -1);
    // A year and two days back is always in an earlier year; on January 1 it gives December 30 two
    // years before.
    lastYear.add(Calendar.DAY_OF_YEAR, -2);
    assertEquals(format("yy MM dd HH:mm", lastYear), formatter.format(lastYear.getTimeInMillis()));
  }
}
