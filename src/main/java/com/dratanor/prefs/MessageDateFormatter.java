/*
 * Formats a message time as a short string chosen by how far it lies from today. Today gives the
 * clock time only. Yesterday gives a localized label plus the time. Earlier this year gives month,
 * day and time, and older dates give a two-digit-year date. The formats and calendars are fields
 * reused across calls.
 */
package com.dratanor.prefs;

import android.content.Context;
import android.text.format.DateUtils;

import com.dratanor.StringResources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import com.dratanor.StringRes;

// java.text.DateFormat isn't thread safe!
public final class MessageDateFormatter {

	private SimpleDateFormat timeFormat       = new SimpleDateFormat("HH:mm", Locale.getDefault());
	private SimpleDateFormat monthDayTimeFormat    = new SimpleDateFormat("MMMM d, HH:mm", Locale.getDefault());
	private SimpleDateFormat fullDateFormat = new SimpleDateFormat("yy MM dd HH:mm",
	        Locale.getDefault());

	/**
	 * Captured once at construction. sameYear and the yesterday test are measured from this
	 * moment, while isToday uses the current time.
	 */
	private Calendar todayCalendar  = Calendar.getInstance();
	private Calendar targetCalendar = Calendar.getInstance();

	private String yesterdayLabel;
	
	public MessageDateFormatter(Context context) {
		yesterdayLabel = context.getString(StringRes.yesterday);
	}
	
	public final String format(long milliseconds) {
		targetCalendar.setTimeInMillis(milliseconds);
		if (DateUtils.isToday(milliseconds)) {
			return timeFormat.format(targetCalendar.getTime());
		}
		final boolean sameYear = todayCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR);
		// The day before today, so that on 1 January the last day of the year before counts too.
		final Calendar yesterdayCalendar = (Calendar) todayCalendar.clone();
		yesterdayCalendar.add(Calendar.DAY_OF_YEAR, -1);
		// Checked before sameYear, so yesterday in the previous year still gets the label.
		final boolean yesterday = yesterdayCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)
				&& yesterdayCalendar.get(Calendar.DAY_OF_YEAR) == targetCalendar.get(Calendar.DAY_OF_YEAR);
		if (yesterday) {
			return new StringBuilder(String.valueOf(yesterdayLabel)).append(" ").append(timeFormat.format(targetCalendar.getTime())).toString();
		} else if (sameYear) {
			// Example: with the formatter built in June, a time from March of that year shows as
			// the full month name, the day and the clock time.
			return monthDayTimeFormat.format(targetCalendar.getTime());
		} else {
			return fullDateFormat.format(targetCalendar.getTime());
		}
	}
}
