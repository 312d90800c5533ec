/*
 * Applies a server geocode result on the activity handler: it caches the locality in the store,
 * reports it through onLocalityFound, and reports the country only when one was found.
 */
package com.dratanor;

final class LocalityUpdateRunnable implements Runnable {

	private final String country;
	private final String locality;
	final GeocodeResponseHandler geocodeResponse;

	LocalityUpdateRunnable(GeocodeResponseHandler geocodeResponse, String locality, String country) {
		this.geocodeResponse = geocodeResponse;
		this.locality = locality;
		this.country = country;
	}

	@Override
	public final void run() {
		geocodeResponse.activity.locationStore.setCachedCity(locality);
		geocodeResponse.activity.onLocalityFound(locality);
		if (country != null) {
			geocodeResponse.activity.onCountryFound(country);
		}
	}
}
