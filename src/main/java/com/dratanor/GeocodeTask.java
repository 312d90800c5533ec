/*
 * Resolves the current account's coordinates to a city off the main thread with the platform
 * Geocoder, asking for one result. When the Geocoder is absent, fails or returns nothing, it also
 * asks the dispatcher to geocode on the server, and that reply reaches GeocodeResponseHandler. On
 * the main thread, onPostExecute reports the locality, using the cached city when none was found,
 * and reports the country code when there is one.
 */
package com.dratanor;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import app.model.Account;

import java.util.List;
import java.util.Locale;

final class GeocodeTask extends AsyncTask<Account, Void, Address> {

	final LocationActivity activity;

	GeocodeTask(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPostExecute(Address address) {
		String locality = null;
		String country = null;

		if (address != null) {
			locality = address.getLocality();
			country = address.getCountryCode();
			// A null or empty locality is not cached and the stored city is reported instead,
			// while the same address's country code is still reported.
			if (locality != null && locality.length() > 0) {
				activity.locationStore.setCachedCity(locality);
			} else {
				locality = activity.locationStore.getCachedCity();
			}
		} else {
			//fall back to the cached city
			locality = activity.locationStore.getCachedCity();
		}
		activity.onLocalityFound(locality);
		if (country != null) {
			activity.onCountryFound(country);
		}
	}

	@Override
	public final Address doInBackground(Account... params) {
		return geocodeLocation(params);
	}

	private Address geocodeLocation(Account... params) {
		Address result = null;

		//see if we can resolve the latitude and longitude of the user
		if (params != null && params.length > 0) {

			//resolve this location to a City Name
			if (Geocoder.isPresent()) {
				try {
					Geocoder coder = new Geocoder(activity, Locale.getDefault());
					List<Address> response = coder.getFromLocation(params[0].getLatitude(), params[0].getLongitude(), 1);
					if (response != null && response.size() > 0) {
						result = response.get(0);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		//fallback - fetch GEO data from server
		if (result == null) {
			activity.dispatcher.geocodeLocation(params[0].getLatitude(), params[0].getLongitude(), activity.geocodeCallback);
		}
		return result;
	}

}
