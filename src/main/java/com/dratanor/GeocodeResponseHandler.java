/*
 * Handles the server geocode reply that GeocodeTask requests as a fallback. For a delivered JSON
 * object it takes the first entry of results and walks its address_components. At the first
 * component typed locality, it posts a LocalityUpdateRunnable carrying that component's short_name
 * to the activity handler. A JSONException is only printed.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GeocodeResponseHandler implements ResultCallback {

	final LocationActivity activity;

	GeocodeResponseHandler(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object json, MessageStatus status, ApiException ex, int requestId) {
		try {
			JSONObject responseData = (JSONObject) json;

			//parse the response to pull the locality
			if ((status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) && responseData != null) {
				String locality = null;
				String country = null;

				if (responseData.has("results")) {
					JSONArray results = responseData.getJSONArray("results");
					if (results.length() > 0) {
						JSONObject result = results.getJSONObject(0);
						if (result.has("address_components")) {
							JSONArray addresses = result.getJSONArray("address_components");
							for (int i = 0, ii = addresses.length(); i < ii; i++) {
								// Both lookups read the same component, so country is non-null
								// only when that component is typed both locality and country;
								// otherwise the runnable gets a null country.
								locality = getAddressComponent(addresses.getJSONObject(i), "short_name", "locality");
								country = getAddressComponent(addresses.getJSONObject(i), "short_name", "country");
								if (locality != null) {
									activity.handler.post(new LocalityUpdateRunnable(this, locality, country));
									break;
								}
							}
						}
					}
				}
			}
		} catch (JSONException ex2) {
			ex2.printStackTrace();
		}

	}

	/**
	 * Returns fieldName's value when fieldType is in the object's types array, else null; an
	 * object without types yields null, and a missing fieldName throws JSONException from
	 * getString.
	 */
	private static final String getAddressComponent(JSONObject jobj, String fieldName, String fieldType) throws JSONException {
		if (jobj.has("types")) {
			String fieldValue = jobj.getString(fieldName);
			JSONArray types = jobj.getJSONArray("types");
			for (int i = 0, ii = types.length(); i < ii; i++) {
				String value = types.getString(i);

				if (fieldType.equals(value)) {
					return fieldValue;
				}
			}
		}
		return null;
	}
}
