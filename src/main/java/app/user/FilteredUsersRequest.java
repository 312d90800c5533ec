/*
 * Describes one page of a filtered user list as a getFiltered request; UserCache.buildRequestJson
 * wraps it under getUsersList and adds filter and order.
 */
package app.user;

import org.json.JSONException;
import org.json.JSONObject;

public final class FilteredUsersRequest
    implements UsersRequest
{

    /**
     * Note the argument order: i is the start index and j the page size, so (cache, 20, 10) asks
     * for 10 users starting at index 20.
     */
    public FilteredUsersRequest(UserCache usercache, int i, int j)
    {
        userCache = usercache;
        count = j;
        indexFrom = i;
    }

    @Override
    public final JSONObject toJson()
        throws JSONException
    {
        JSONObject jsonobject = new JSONObject();
        jsonobject.putOpt("action", "getFiltered");
        jsonobject.putOpt("count", Integer.valueOf(count));
        jsonobject.putOpt("indexFrom", Integer.valueOf(indexFrom));
        return jsonobject;
    }

    final UserCache userCache;
    private final int count;
    private final int indexFrom;
}
