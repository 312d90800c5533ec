/*
 * Login request body for an Amazon account, serialized as an "amazon" object holding the user id,
 * with an optional lat and long.
 */
package app.credential;

import app.model.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class AmazonLoginRequest implements JsonSerializable {

  private String amazonUserId;
  private final double latitude, longitude;

  public AmazonLoginRequest(final String amazonUserId, final double latitude,
      final double longitude) {
    this.amazonUserId = amazonUserId;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  /**
   * A thrown JSONException is swallowed, so the result is null or only partly built.
   */
  @Override public final JSONObject toJson() {
    JSONObject obj = null;
    try {
      final JSONObject tmp = new JSONObject();
      tmp.put("amazonUserID", amazonUserId);
      obj = new JSONObject();
      obj.put("amazon", tmp);
      // Position is sent only when both coordinates are non-zero; 0.0 in either one drops both
      // fields.
      if (latitude != 0.0 && longitude != 0.0) {
        obj.put("lat", latitude);
        obj.put("long", longitude);
      }
    } catch (JSONException e) {
    }
    return obj;
  }

  @Override public final void fromJson(final JSONObject obj)
      throws JSONException {
    // Only the user id is read back; the coordinates stay as constructed.
    if (obj.has("amazon")) {
      amazonUserId = obj.getJSONObject("amazon").getString("amazonUserID");
    }
  }
}
