/*
 * Builds the JSON body of a radar query: the action "getRadar" plus the latitude, longitude and
 * maximum user count given at construction.
 */
package app.user;

import org.json.JSONException;
import org.json.JSONObject;

public final class RadarRequest implements UsersRequest
{
    final RadarManager radar;
    private final int count;
	private final double latitude;
    private final double longitude;

	public RadarRequest(final RadarManager radar, final int count, final double latitude, final double longitude)
	{
        this.radar = radar;
        this.count = count;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public JSONObject toJson() throws JSONException
	{
	    final JSONObject json = new JSONObject();
	    json.putOpt("action", "getRadar");
	    // put rejects non-finite doubles, so a NaN or infinite coordinate makes toJson throw
	    // JSONException to its caller.
	    json.putOpt("lat", latitude);
	    json.putOpt("long", longitude);
	    json.putOpt("count", count);
	    return json;
	}
}
