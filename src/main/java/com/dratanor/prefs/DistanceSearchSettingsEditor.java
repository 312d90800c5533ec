/*
 * Writes distance-search filters into a CountingCache as string Events, under the same keys that
 * DistanceSearchSettings reads. Values set here come back from its getters once stored.
 */
package com.dratanor.prefs;

import app.model.CountingCache;
import app.model.ResultCallback;
import app.storage.Event;

public final class DistanceSearchSettingsEditor {

	private CountingCache store;

	public DistanceSearchSettingsEditor(CountingCache store) {
		if (store == null) {
			throw new NullPointerException("UserSettingsEditor can't be null!");
		}
		this.store = store;
	}

	public final void setGender(int gender) {
		store.put(new Event("S_F_MG_GE", String
				.valueOf(gender)));
	}

	public final void setMinAge(int minAge) {
		store.put(new Event("S_F_MG_MIA", String
				.valueOf(minAge)));
	}

	public final void setMaxAge(int maxAge) {
		store.put(new Event("S_F_MG_MAA", String
				.valueOf(maxAge)));
	}

	public final void setDistanceIndex(int distanceIndex) {
		store.put(new Event("S_F_MG_DST_IDX", String
				.valueOf(distanceIndex)));
	}

	/**
	 * The callback is handed to the store's count call rather than kept here. What it receives
	 * depends on CountingCache.
	 */
	public final void setListener(ResultCallback cb) {
		store.count(cb);
	}

}
