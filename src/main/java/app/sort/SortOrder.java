package app.sort;

import org.json.JSONException;
import org.json.JSONObject;

/** One entry of a list request's "order": the direction to sort in. */
public class SortOrder {
    private final SortDirection direction;

    public SortOrder(SortDirection direction) {
        this.direction = direction;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Anything other than DESC, null included, is sent as "asc".
        json.put("direction", direction == SortDirection.DESC ? "desc" : "asc");
        return json;
    }
}
