/*
 * Parses a getUsersList reply by passing its object to UserCache.parseUsersResponse in full parse
 * mode; the returned pair list is the result, or null when the key is absent.
 */
package app.user;

import app.net.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

final class UsersListResponseHandler
    implements ChatResponseCallback
{

    UsersListResponseHandler(UserCache usercache)
    {
        userCache = usercache;
    }

    @Override
    public Object parse(JSONObject jsonobject, ServerResponse serverresponse)
        throws ApiError, JSONException
    {
        if(jsonobject.has("getUsersList"))
            return userCache.parseUsersResponse(jsonobject.getJSONObject("getUsersList"), "getUsersList");
        else
            return null;
    }

    @Override
    public void onDelivered()
    {
    }

    final UserCache userCache;
}
