/*
 * Reads the general search filters from the current user's cache held by StatusChecker. Each value
 * is a string Event parsed to a number, with a fixed default when the entry is missing or not a
 * number. getSearchParams packs five of these values into one array. getEditor returns a
 * SearchSettingsEditor over the same user's default cache, which writes the keys read here.
 */
package com.dratanor.prefs;

import app.storage.Event;

public final class SearchSettings {

	private StatusChecker settings;

	SearchSettings(StatusChecker settings) {
		if (settings == null)
			throw new NullPointerException("UserSettings can't be null!");
		this.settings = settings;
	}

	/**
	 * The marker byte is ignored; this only delegates to the one-argument constructor.
	 */
	SearchSettings(StatusChecker settings, byte marker) {
		this(settings);
	}

	public final int getUserLimit() {
		Event e = (Event) settings.currentUser
				.getCache("S_F_NU", Event.class);
		// A missing entry leaves e null, so e.getValue() throws inside the try and the default of
		// 30 is kept. Text such as "abc" also keeps 30.
		int ul = 30;
		try {
			ul = Integer.parseInt(e.getValue());
		} catch (Exception e2) {
		}
		return ul;
	}

	public final int getMinAge() {
		Event e = (Event) settings.currentUser
				.getCache("S_F_MIA", Event.class);
		int val = 16;
		try {
			val = Integer.parseInt(e.getValue());
		} catch (Exception e2) {
		}
		return val;
	}

	public final int getMaxAge() {
		Event e = (Event) settings.currentUser
				.getCache("S_F_MAA", Event.class);
		int val = 60;
		try {
			val = Integer.parseInt(e.getValue());
		} catch (Exception e2) {
		}
		return val;
	}

	public final int getGender() {
		Event e = (Event) settings.currentUser
				.getCache("S_F_GE", Event.class);
		int val = 0;
		try {
			val = Integer.parseInt(e.getValue());
		} catch (Exception e2) {
		}
		return val;
	}

	private int getAgeOption() {
		Event e = (Event) settings.currentUser
				.getCache("S_F_AO", Event.class);
		int val = 0;
		try {
			val = Integer.parseInt(e.getValue());
		} catch (Exception e2) {
		}
		return val;
	}

	/**
	 * Any id that parses becomes a constant through fromId, and an id outside 1 to 6 becomes
	 * WORLDWIDE. Only a missing or non-numeric entry gives AppSettings.DEFAULT_DISTANCE.
	 */
	public final SearchDistance getDistance() {
		Event e = (Event) settings.currentUser
				.getCache("S_F_WI", Event.class);
		SearchDistance d;
		try {
			d = SearchDistance.fromId(Integer.parseInt(e
					.getValue()));
		} catch (Exception e2) {
			d = AppSettings.DEFAULT_DISTANCE;
		}
		return d;
	}

	private int getHeight() {
		Event e = (Event) settings.currentUser
				.getCache("S_F_HE", Event.class);
		int val = 0;
		try {
			val = Integer.parseInt(e.getValue());
		} catch (Exception e2) {
		}
		return val;
	}

	private int getFilterIndex() {
		Event e = (Event) settings.currentUser
				.getCache("S_F_FI", Event.class);
		int val = 0;
		try {
			val = Integer.parseInt(e.getValue());
		} catch (Exception e2) {
		}
		return val;
	}

	/**
	 * The array order is gender, age option, distance id, height and filter index. With nothing
	 * stored, it yields {0, 0, the default distance id, 0, 0}.
	 */
	public final int[] getSearchParams() {
		return new int[] { getGender(), getAgeOption(), getDistance().getId(),
				getHeight(), getFilterIndex() };
	}

	/**
	 * Missing or malformed text gives 0.0; the same holds for the longitude below.
	 */
	public final double getSearchLatitude() {
		Event e = (Event) settings.currentUser
				.getCache("S_F_SSLAT", Event.class);
		double val = 0.0;
		try {
			val = Double.parseDouble(e.getValue());
		} catch (Exception e2) {
		}
		return val;
	}

	public final double getSearchLongitude() {
		Event e = (Event) settings.currentUser
				.getCache("S_F_SSLNG", Event.class);
		double val = 0.0;
		try {
			val = Double.parseDouble(e.getValue());
		} catch (Exception e2) {
		}
		return val;
	}

	public final String getSearchQuery() {
		Event e = (Event) settings.currentUser
				.getCache("S_F_SS", Event.class);
		// Unlike the numeric getters, this returns null when no entry exists rather than a
		// default.
		String s = e == null ? null : e.getValue();
		return s;
	}

	public final SearchSettingsEditor getEditor() {
		return new SearchSettingsEditor(settings.currentUser.getDefaultCache());
	}

}
