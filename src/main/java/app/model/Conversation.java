/*
 * Conversation tied to a Marker with participant UserEntity objects; toJson may throw
 * JSONException.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

public interface Conversation {
    Marker getMarker();

    UserEntity[] getParticipants();

    JSONObject toJson() throws JSONException;
}
