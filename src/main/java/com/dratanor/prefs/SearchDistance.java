/*
 * Search radius choices, each with a radius in meters and a numeric id, which is the form stored
 * in settings.
 */
package com.dratanor.prefs;

public enum SearchDistance {

	/**
	 * MY_COUNTRY and WORLDWIDE carry -1 meters rather than a radius.
	 */
	KM_50(50000, 1), KM_100(100000, 2), KM_250(250000, 3), KM_500(
			500000, 4), MY_COUNTRY(-1, 5), WORLDWIDE(-1, 6);

	private final int meters;
	private final int mIndex;

	SearchDistance(int meters, int index) {
		this.meters = meters;
		mIndex = index;
	}

	public final int getId() {
		return mIndex;
	}

	public final int getMeters() {
		return meters;
	}

	/**
	 * Maps ids 1 to 6 to their constants. Any other id, such as 0 or 7, falls through to
	 * WORLDWIDE.
	 */
	public static SearchDistance fromId(int distanceIndex) {
		if (distanceIndex == SearchDistance.KM_50.mIndex) {
			return KM_50;
		}
		if (distanceIndex == SearchDistance.KM_100.mIndex) {
			return KM_100;
		}
		if (distanceIndex == SearchDistance.KM_250.mIndex) {
			return KM_250;
		}
		if (distanceIndex == SearchDistance.KM_500.mIndex) {
			return KM_500;
		}
		if (distanceIndex == SearchDistance.MY_COUNTRY.mIndex) {
			return MY_COUNTRY;
		}
		return WORLDWIDE;
	}

}
