/*
 * A user list request that writes its own action and parameters as JSON.
 */
package app.user;

import org.json.JSONException;
import org.json.JSONObject;

public interface UsersRequest
{

    JSONObject toJson()
        throws JSONException;
}
