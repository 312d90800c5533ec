/*
 * Reads the distance-search filters from the current user's cache held by StatusChecker. Each
 * filter is stored as a string Event and parsed to an int, and the getter falls back to a fixed
 * default when parsing fails. Writes go through getEditor, which wraps that user's default cache.
 */
package com.dratanor.prefs;

import app.storage.Event;

public final class DistanceSearchSettings {

	public static final SearchDistance DEFAULT_DISTANCE = SearchDistance.KM_500;

	private StatusChecker settings;

	DistanceSearchSettings(StatusChecker settings) {
		if (settings == null)
			throw new NullPointerException("UserSettings can't be null!");
		this.settings = settings;
	}

	/**
	 * The marker byte is ignored; this only delegates to the one-argument constructor.
	 */
	DistanceSearchSettings(StatusChecker settings, byte marker) {
		this(settings);
	}

	public final int getMinAge() {
		Event e = (Event) settings.currentUser
				.getCache("S_F_MG_MIA", Event.class);
		int val = 16;
		try {
			// A missing key leaves e null, and the call throws inside the try. So a missing key
			// and non-numeric text both keep the default of 16.
			val = Integer.parseInt(e.getValue());
		} catch (Exception e2) {
		}
		return val;
	}

	public final int getMaxAge() {
		Event e = (Event) settings.currentUser
				.getCache("S_F_MG_MAA", Event.class);
		int val = 60;
		try {
			val = Integer.parseInt(e.getValue());
		} catch (Exception e2) {
		}
		return val;
	}

	public final int getGender() {
		Event e = (Event) settings.currentUser
				.getCache("S_F_MG_GE", Event.class);
		int val = 0;
		try {
			val = Integer.parseInt(e.getValue());
		} catch (Exception e2) {
		}
		return val;
	}

	public final int getDistanceIndex() {
		Event e = (Event) settings.currentUser
				.getCache("S_F_MG_DST_IDX", Event.class);
		// The default is KM_500's id, 4. A stored value is returned as is, even one that no
		// SearchDistance uses.
		int val = DEFAULT_DISTANCE.getId();
		try {
			val = Integer.parseInt(e.getValue());
		} catch (Exception e2) {
		}
		return val;
	}

	public final DistanceSearchSettingsEditor getEditor() {
		return new DistanceSearchSettingsEditor(settings.currentUser.getDefaultCache());
	}

}
