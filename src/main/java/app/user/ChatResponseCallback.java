/*
 * Turns a reply into a callback result; onDelivered runs after that callback.
 */
package app.user;

import app.net.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

public interface ChatResponseCallback {
    Object parse(JSONObject response, ServerResponse metadata) throws ApiError, JSONException;
    void onDelivered();
}
