/*
 * Collects setting changes for the logged-in user and sends them to the server as one
 * updateSettings request. put stages entries by trimmed name; count checks the login and the
 * owner, builds the request and sends it with a SettingsUpdateResponseHandler, whose parse calls
 * applySettingsResponse to copy accepted settings into the shared UserSettings. An editor is tied
 * to the user who is current when it is made.
 */
package app.user;

import app.model.Account;
import app.model.CacheEntry;
import app.model.CountingCache;
import app.model.ResultCallback;
import app.net.ApiError;
import app.error.ResponseParseException;
import app.storage.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserSettingsEditor
    implements CountingCache
{

    public UserSettingsEditor(AppFormats paramAppFormats, UserSettings paramUserSettings)
    {
        this.session = paramAppFormats;
        this.settings = paramUserSettings;
        // Recorded so count can refuse to send once a different user is logged in.
        this.ownerId = this.session.getCurrentUser().getCreatedTime();
    }

    @Override
    public final void put(CacheEntry cacheentry)
    {
        // Names are trimmed for the checks and the key, so " a " and "a" replace each other, and a
        // later put of a name overwrites the earlier one; a 21-character name is rejected, 20 is
        // accepted.
        if(cacheentry == null)
            throw new NullPointerException("Settings must be non null");
        if(cacheentry.getName() == null || cacheentry.getName().trim().equals(""))
            throw new IllegalArgumentException("Settings name must not be empty");
        if(cacheentry.getName().trim().length() > 20)
            throw new IllegalArgumentException("Name must have at most 20 characters");
        pendingSettings.put(cacheentry.getName().trim(), cacheentry);
    }

    @Override
    public final int count(ResultCallback resultcallback)
    {
        // Sends every pending setting in one request and returns session.sendRequest's result.
        Account account = session.getCurrentUser();
        if(account == null || !account.isLoggedIn())
            throw new IllegalArgumentException("The user must be logged in.");
        if(pendingSettings.size() == 0)
            throw new IllegalArgumentException("Nothing to send to the server.");
        // Keeps an editor made before a re-login from sending settings under the new user.
        if(this.ownerId != this.session.getCurrentUser().getCreatedTime())
            throw new IllegalArgumentException(
                "The user who created the editor is not the same with the one which sends the settings. After re-login get another editor.");
        JSONObject jsonobject = new JSONObject();
        JSONObject jsonobject1 = new JSONObject();
        JSONArray jsonarray = new JSONArray();
        try
        {
            jsonobject.putOpt("updateSettings", jsonobject1);
            jsonobject1.putOpt("userID", account.getCreatedTime());
            jsonobject1.putOpt("settings", jsonarray);
            // Only name and value are sent; pendingSettings is not cleared here, so a second call
            // sends them again.
            for(String s : (Set<String>)pendingSettings.keySet())
            {
                CacheEntry cacheentry = (CacheEntry)pendingSettings.get(s);
                JSONObject jsonobject2 = new JSONObject();
                jsonobject2.putOpt("name", cacheentry.getName());
                jsonobject2.putOpt("value", cacheentry.getValue());
                jsonarray.put(jsonobject2);
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        SettingsUpdateResponseHandler settingsupdateresponsehandler = new SettingsUpdateResponseHandler(this);
        return this.session.sendRequest(jsonobject, resultcallback, settingsupdateresponsehandler);
    }

    // Stores every pending setting that the server did not report as failed.
    public final void applySettingsResponse(JSONObject jsonobject)
        throws ApiError, JSONException
    {
        LrBackendLog.checkDebugThree();
        AppFormats.checkErrorCode(jsonobject);
        try
        {
            // The reply is marked processed before the failures are read.
            jsonobject.put("processed", true);
            ArrayList arraylist = new ArrayList();
            if(jsonobject.has("failed"))
            {
                JSONArray jsonarray = jsonobject.optJSONArray("failed");
                if(jsonarray != null)
                    for(int i = 0; i < jsonarray.length(); i++)
                        arraylist.add(jsonarray.getJSONObject(i).getString("name"));
            }

            // Names listed as failed are skipped; the others go to UserSettings as new Events
            // holding just the value, replacing entries built from the old one.
            for(String s : (Set<String>)pendingSettings.keySet())
            {
                if(!arraylist.contains(s))
                    settings.putSetting(s, new Event(s, ((CacheEntry)pendingSettings.get(s)).getValue()));
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            // A parse failure is rethrown as ResponseParseException carrying the reply.
            throw new ResponseParseException(jsonexception, jsonobject);
        }
    }

    /**
     * Staged entries by trimmed name, kept after sending.
     */
    private HashMap pendingSettings = new HashMap();
    private final AppFormats session;
    private final UserSettings settings;
    private final long ownerId;
}
