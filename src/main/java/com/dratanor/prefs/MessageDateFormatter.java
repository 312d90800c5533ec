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
		if (sameYear) {
			final boolean yesterday = (todayCalendar.get(Calendar.DAY_OF_YEAR) - 1) == targetCalendar.get(Calendar.DAY_OF_YEAR);
			if (yesterday) {
				return new StringBuilder(String.valueOf(yesterdayLabel)).append(" ").append(timeFormat.format(targetCalendar.getTime())).toString();
			} else {
				return monthDayTimeFormat.format(targetCalendar.getTime());
			}
		} else {
			return fullDateFormat.format(targetCalendar.getTime());
		}
	}
}
