package com.dratanor;

/**
 * Told the city a location search ended on, with its latitude and longitude.
 */
public interface LocationResultListener {

	/**
	 * latlon holds the latitude and then the longitude, and it may be null.
	 */
	void onCityChosen(String cityName, Double[] latlon);
}
