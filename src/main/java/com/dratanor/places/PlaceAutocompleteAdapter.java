/*
 * Feeds an autocomplete dropdown with place descriptions fetched over HTTP as the user types.
 * getFilter hands out a SuggestionFilter whose worker-thread pass calls fetchSuggestions, which
 * queries the autocomplete JSON endpoint under AppFormats.MAPS_URL and parses its predictions
 * array. The filter then assigns the returned list to suggestions on the UI thread, and that list
 * drives getCount and getItem. Each fully parsed response also replaces the stored place ids and
 * references, which getPlaceId and getReference read by position so a caller can look up a chosen
 * row.
 */
package com.dratanor.places;

import app.user.AppFormats;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceAutocompleteAdapter
        extends ArrayAdapter
        implements Filterable {
    
    private final String TAG = PlaceAutocompleteAdapter.class.getName();
    
    /**
     * Written by fetchSuggestions on the filter's worker thread and read by the position getters,
     * so volatile keeps the field reads on other threads current.
     */
    private volatile ArrayList placeIds;
    private volatile ArrayList references;
    private String apiKey;
    /**
     * Package-private so SuggestionFilter.publishResults can assign it; null until the first
     * filter pass publishes.
     */
    ArrayList suggestions;
    
    public PlaceAutocompleteAdapter(Context context, int resource, String apiKey) {
        super(context, resource);
        this.apiKey = apiKey;
        //noinspection unchecked
        this.placeIds = new ArrayList(20);
        //noinspection unchecked
        this.references = new ArrayList(20);
    }
    
    @Override
    public int getCount() {
        // A null list counts as empty, so no item is requested before the first publish or after a
        // failed fetch.
        return suggestions == null ? 0 : suggestions.size();
    }
    
    @Override
    public Object getItem(int position) {
        return (String) suggestions.get(position);
    }
    
    @Override
    public Filter getFilter() {
        return new SuggestionFilter(this);
    }
    
    public final String getPlaceId(int position) {
        // Out-of-range positions give null instead of throwing; with 3 stored ids, position 3
        // returns null.
        return placeIds.size() > position ? (String) placeIds.get(position) : null;
    }
    
    public final String getReference(int position) {
        return references.size() > position ? (String) references.get(position) : null;
    }
    
    /**
     * Returns null on any network failure, leaving the stored ids and references untouched; a
     * parse failure returns whatever descriptions were added before it.
     */
    final ArrayList fetchSuggestions(String input) {
        final StringBuilder resultData = new StringBuilder();
        InputStreamReader streamReader = null;
        HttpURLConnection connection = null;
        ArrayList<String> data = null;
        try {
            StringBuilder urlPath = new StringBuilder(260);
            urlPath.append(AppFormats.MAPS_URL + "place/autocomplete/json");
            urlPath.append("?sensor=false&key=");
            urlPath.append(apiKey);
            // The input is form-encoded, so "New York" is sent as "New+York".
            urlPath.append("&input=" + URLEncoder.encode(input, "utf8"));
            String finalUrl = urlPath.toString();
            
            URL url = new URL(finalUrl);
            connection = (HttpURLConnection) url.openConnection();
            // An error status makes getInputStream throw IOException, which the catch below turns
            // into a null result.
            streamReader = new InputStreamReader(connection.getInputStream());
            
            int read;
            char[] buffer = new char[1024];
            while ((read = streamReader.read(buffer)) != -1) {
                resultData.append(buffer, 0, read);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on the early returns too, so the reader is closed and the connection released
            // on every path.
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
            // A body that is not a JSON object, or has no predictions array, throws here while
            // data is still null, so null is returned.
            JSONObject resultJson = new JSONObject(resultData.toString());
            JSONArray predictionsJsonArray = resultJson.getJSONArray("predictions");
            data = new ArrayList(predictionsJsonArray.length());
            // Ids and references are collected locally and copied into the shared lists only after
            // the whole loop succeeds.
            ArrayList placeIds = new ArrayList(predictionsJsonArray.length());
            ArrayList references = new ArrayList(predictionsJsonArray.length());
            for (int i = 0; i < predictionsJsonArray.length(); i++) {
                JSONObject predictionObj = predictionsJsonArray.getJSONObject(i);
                data.add(predictionObj.getString("description"));
                // A prediction without place_id adds nothing here, so placeIds holds one entry per
                // prediction that carries one.
                if (predictionObj.has("place_id")) {
                    placeIds.add(predictionObj.getString("place_id"));
                }
                if (predictionObj.has("reference")) {
                    references.add(predictionObj.getString("reference"));
                }
            }
            // Clearing before addAll drops the previous query's entries rather than appending to
            // them.
            this.placeIds.clear();
            this.placeIds.addAll(placeIds);
            this.references.clear();
            this.references.addAll(references);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
    
}
