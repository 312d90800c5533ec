/*
 * Resolves a place to latitude and longitude on a background thread and reports the result on the
 * UI thread. doInBackground calls resolveCoordinates, which, when neither a place id nor a
 * reference was supplied, first sends the query to the autocomplete endpoint and keeps the first
 * prediction's identifiers. fetchPlaceLocation then requests place details with those identifiers
 * and reads geometry.location. onPostExecute optionally stores the pair on the current user
 * through the dispatcher, then passes the array, or null on any failure, to the callback.
 */
package com.dratanor.places;

import app.user.AppFormats;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceLocationTask extends AsyncTask {
    
    private final String TAG = PlaceLocationTask.class.getName();
    
    /**
     * Volatile because resolveCoordinates may assign placeId and reference on the background
     * thread.
     */
    private volatile String apiKey;
    private volatile String query;
    private volatile String placeId;
    private volatile String reference;
    /**
     * Dereferenced only when shouldDispatch is true and two coordinates came back.
     */
    private AppFormats dispatcher;
    private LocationCallback callback;
    private boolean shouldDispatch;
    
    /**
     * query is read only when placeId and reference are both null; callback may be null.
     */
    public PlaceLocationTask(AppFormats dispatcher, String apiKey, String query, String placeId, String reference, LocationCallback callback, boolean shouldDispatch) {
        this.apiKey = apiKey;
        this.query = query;
        this.placeId = placeId;
        this.reference = reference;
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.shouldDispatch = shouldDispatch;
    }
    
    // Without a place id or reference, takes them from the first autocomplete prediction for the query
    private Double[] resolveCoordinates() {
        if (placeId == null && reference == null) {
            // Inside this branch both identifiers are null, so the query is the only input to the
            // lookup.
            final String query = this.query;
            final StringBuilder resultData = new StringBuilder();
            InputStreamReader streamReader = null;
            HttpURLConnection connection = null;
            try {
                StringBuilder urlPath = new StringBuilder(260);
                urlPath.append(AppFormats.MAPS_URL + "place/autocomplete/json");
                urlPath.append("?sensor=false&key=");
                urlPath.append(apiKey);
                urlPath.append("&input=" + URLEncoder.encode(query, "utf8"));
                String finalUrl = urlPath.toString();
                
                URL url = new URL(finalUrl);
                connection = (HttpURLConnection) url.openConnection();
                streamReader = new InputStreamReader(connection.getInputStream());
                
                int read;
                char[] buffer = new char[1024];
                while ((read = streamReader.read(buffer)) != -1) {
                    resultData.append(buffer, 0, read);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Both identifiers are still null at this point, so this branch yields null
                // without a details request.
                return placeId == null && reference == null ? null : fetchPlaceLocation();
            } catch (IOException e) {
                e.printStackTrace();
                return placeId == null && reference == null ? null : fetchPlaceLocation();
            } finally {
                if (streamReader != null) {
                    try {
                        streamReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            try {
                JSONObject resultJson = new JSONObject(resultData.toString());
                JSONArray predictionsArray = resultJson.getJSONArray("predictions");
                // An empty predictions array leaves both identifiers null, so the final check
                // below returns null.
                if (predictionsArray.length() > 0) {
                    JSONObject firstSuggestion = predictionsArray.getJSONObject(0);
                    // A prediction may set only one of the two fields; fetchPlaceLocation prefers
                    // placeId when both are present.
                    if (firstSuggestion.has("place_id")) {
                        placeId = firstSuggestion.getString("place_id");
                    }
                    if (firstSuggestion.has("reference")) {
                        reference = firstSuggestion.getString("reference");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A placeId or reference given to the constructor skips the autocomplete request and goes
        // straight to the details request.
        return placeId == null && reference == null ? null : fetchPlaceLocation();
    }
    
    /**
     * Needs at least one non-null identifier, which resolveCoordinates ensures; for placeId X and
     * key K the URL is MAPS_URL + "place/details/json?placeid=X&key=K".
     */
    private Double[] fetchPlaceLocation() {
        final StringBuilder resultData = new StringBuilder();
        InputStreamReader streamReader = null;
        HttpURLConnection connection = null;
        JSONObject coordinatesJson = null;
        Double[] result = null;
        try {
            StringBuilder urlPath = new StringBuilder(255);
            urlPath.append(AppFormats.MAPS_URL + "place/details/json");
            if (placeId != null) {
                urlPath.append("?placeid=");
                urlPath.append(placeId);
            } else if (reference != null) {
                urlPath.append("?reference=");
                urlPath.append(reference);
            }
            // Appended with "&" because one of the branches above has already opened the query
            // string with "?".
            urlPath.append("&key=");
            urlPath.append(apiKey);
            String finalUrl = urlPath.toString();
            
            URL url = new URL(finalUrl);
            connection = (HttpURLConnection) url.openConnection();
            streamReader = new InputStreamReader(connection.getInputStream());
            
            int read;
            char[] buffer = new char[1024];
            while ((read = streamReader.read(buffer)) != -1) {
                resultData.append(buffer, 0, read);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // result is still null here, so a network failure returns null.
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return result;
        } finally {
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        try {
            JSONObject mainObject = new JSONObject(resultData.toString());
            // Accepts either a single result object or a results array, taking the array's first
            // element.
            if (mainObject.has("result")) {
                coordinatesJson = mainObject.getJSONObject("result");
            } else if (mainObject.has("results")) {
                JSONArray resultsArray = mainObject.getJSONArray("results");
                if (resultsArray.length() > 0) {
                    coordinatesJson = resultsArray.getJSONObject(0);
                }
            }
            // A response without geometry or location leaves result null.
            if (coordinatesJson != null && coordinatesJson.has("geometry")) {
                JSONObject geometryObj = coordinatesJson.getJSONObject("geometry");
                if (geometryObj.has("location")) {
                    // Latitude comes first; {"lat":40.7,"lng":-74.0} becomes [40.7, -74.0].
                    JSONObject locationObj = geometryObj.getJSONObject("location");
                    //noinspection UnnecessaryBoxing
                    result = new Double[]{
                            Double.valueOf(locationObj.getDouble("lat")),
                            Double.valueOf(locationObj.getDouble("lng"))
                    };
                }
            }
        } catch (JSONException e) {
            // result is assigned only after both doubles parse, so any failure here returns null.
            e.printStackTrace();
        }
        return result;
    }
    
    @Override
    public Object doInBackground(Object... params) {
        // Network calls happen here, on AsyncTask's background thread.
        return resolveCoordinates();
    }
    
    @Override
    public void onPostExecute(Object result) {
        // The background result is a Double array or null.
        Double[] coordinates = (Double[]) result;
        // The user location is updated only for a full latitude and longitude pair and only when
        // dispatching was requested; the callback below runs either way.
        if (coordinates != null && coordinates.length == 2 && shouldDispatch) {
            dispatcher.getCurrentUser().setLocation(coordinates[0], coordinates[1]);
        }
        if (callback != null) {
            // Receives null whenever either lookup failed or found nothing.
            callback.onCoordinatesResolved(coordinates);
        }
    }
    
}
