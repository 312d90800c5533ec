/*
 * Describes a getList request naming specific users; UserCache sends it for users whose data needs
 * refreshing, wrapped under getUsersList by buildRequestJson.
 */
package app.user;

import app.model.UserEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserIdsRequest
    implements UsersRequest
{

    /**
     * The list holds user objects, not ids; toJson reads each one's getCreatedTime value.
     */
    public UserIdsRequest(UserCache usercache, ArrayList arraylist)
    {
        userCache = usercache;
        userIds = arraylist;
    }

    @Override
    public final JSONObject toJson()
        throws JSONException
    {
        JSONObject jsonobject = new JSONObject();
        JSONArray jsonarray = new JSONArray();
        jsonobject.putOpt("action", "getList");
        jsonobject.putOpt("users", jsonarray);
        // The users array keeps the list's order, and an empty list gives an empty array.
        int j = userIds.size();
        for(int i = 0; i < j; i++)
        {
            jsonarray.put(((UserEntity)userIds.get(i)).getCreatedTime());
        }
        return jsonobject;
    }

    final UserCache userCache;
    private ArrayList userIds;
}
