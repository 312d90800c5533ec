/*
 * Passes the updateSettings part of a server reply to the UserSettingsEditor that sent the
 * request, which stores the accepted settings; the parse result is always null.
 */
package app.user;

import app.net.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

final class SettingsUpdateResponseHandler
    implements ChatResponseCallback
{

    SettingsUpdateResponseHandler(UserSettingsEditor usersettingseditor)
    {
        editor = usersettingseditor;
    }

    @Override
    public Object parse(JSONObject jsonobject, ServerResponse serverresponse)
        throws ApiError, JSONException
    {
        // A reply without the key changes no settings.
        if(jsonobject.has("updateSettings"))
            editor.applySettingsResponse(jsonobject.getJSONObject("updateSettings"));
        return null;
    }

    @Override
    public void onDelivered()
    {
    }

    final UserSettingsEditor editor;
}
