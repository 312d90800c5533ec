/*
 * Converts in both directions between an object and a JSONObject; only fromJson declares
 * JSONException.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonSerializable {
    void fromJson(JSONObject jSONObject) throws JSONException;

    JSONObject toJson();
}
