/*
 * Holds the user's settings by name, each name mapping to entries keyed by class, with an Event as
 * the stored form. Other entry classes are built on demand from that Event in getCache and kept
 * beside it until the setting is replaced. Settings arrive from the server through
 * mergeSettingsJson, which keeps the newer value, and from UserSettingsEditor through putSetting
 * after an accepted update; toJson writes them out again. Methods that change or copy the map are
 * synchronized on the instance.
 */
package app.user;

import app.model.CacheEntry;
import app.model.CacheProvider;
import app.model.CountingCache;
import app.storage.Event;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserSettings
    implements CacheProvider, Cloneable
{

    @Override
    public final Object clone()
    {
        // Returns copy(), a new instance with each stored Event copied; entries built by getCache
        // are not carried over.
        return copy();
    }

    public UserSettings(AppFormats paramAppFormats)
    {
        // Starts empty; the session is handed on to editors and copies.
        session = paramAppFormats;
    }

    // Each setting name maps to its entries by class; Event is the stored form.
    @Override
    public final synchronized CacheEntry getCache(String s, Class class1)
    {
        // An unknown name yields null. For a known name lacking the class, a new instance is made
        // with its no-arg constructor, filled from the stored Event's name, time and value, and
        // cached, so later calls return that same object. If instantiation fails the error is
        // logged and null returned; asking for Event.class never builds anything.
        HashMap hashmap = (HashMap)settingsByName.get(s);
        CacheEntry cacheentry;
        if(hashmap != null)
        {
            cacheentry = (CacheEntry)hashmap.get(class1);
            if(cacheentry == null)
            {
                if(class1 != Event.class)
                {
                    Event event = (Event)hashmap.get(Event.class);
                    if(event != null)
                    {
                        try
                        {
                            cacheentry = (CacheEntry)class1.newInstance();
                            cacheentry.update(s, event.getLastModified(), event.getValue());
                            hashmap.put(class1, cacheentry);
                            return cacheentry;
                        }
                        catch(InstantiationException instantiationexception)
                        {
                            LrBackendLog.logError("Can't access a user setting", instantiationexception);
                        }
                        catch(IllegalAccessException illegalaccessexception)
                        {
                            LrBackendLog.logError("Can't access a user setting", illegalaccessexception);
                        }
                    }
                }
                cacheentry = null;
            }
        }
        else
        {
            cacheentry = null;
        }
        return cacheentry;
    }

    @Override
    public final CountingCache getDefaultCache()
    {
        // Each call hands out a new editor bound to this object; its changes reach these settings
        // only after the server accepts them.
        return new UserSettingsEditor(session, this);
    }

    /**
     * Replaces everything known under the name, dropping entries built from the old value; a
     * non-Event entry is stored as a new Event holding its value.
     */
    protected final synchronized void putSetting(String s, CacheEntry cacheentry)
    {
        settingsByName.remove(s);
        HashMap hashmap = new HashMap();
        if(cacheentry instanceof Event)
            hashmap.put(Event.class, cacheentry);
        else
            hashmap.put(Event.class, new Event(s, cacheentry.getValue()));
        settingsByName.put(s, hashmap);
    }

    /**
     * Merges a settings array from the server: a new name is added, while a known name is replaced
     * only when the value differs and the incoming time is later. Stored value 1 at time 100 is
     * replaced by 2 at 150, but not by 2 at 90 or by 1 at 150. A missing or null settings field
     * changes nothing.
     */
    protected final synchronized void mergeSettingsJson(JSONObject jsonobject)
        throws JSONException
    {
        if(jsonobject.has("settings") && !jsonobject.isNull("settings"))
        {
            JSONArray jsonarray = jsonobject.optJSONArray("settings");
            for(int i = 0; i < jsonarray.length(); i++)
            {
                // An element that is not an object throws JSONException out of this method,
                // leaving earlier elements merged.
                JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                Event event = new Event();
                event.parse(jsonobject1);
                Event existing = (Event)getCache(event.getName(), Event.class);
                if(existing != null)
                {
                    // Only a different and newer value replaces the stored one.
                    if(!event.getValue().equals(existing.getValue()) && event.getLastModified() > existing.getLastModified())
                    {
                        // The existing map is reused and cleared, so entries getCache built for
                        // the old value are dropped.
                        HashMap hashmap1 = (HashMap)settingsByName.get(event.getName());
                        hashmap1.clear();
                        hashmap1.put(Event.class, event);
                        settingsByName.put(event.getName(), hashmap1);
                    }
                }
                else
                {
                    HashMap hashmap = new HashMap();
                    hashmap.put(Event.class, event);
                    settingsByName.put(event.getName(), hashmap);
                }
            }
        }
    }

    protected final synchronized JSONObject toJson()
    {
        // Writes one entry per name with id, name, value and lastmod from its Event; empty
        // settings give {"settings":[]}. On JSONException the object built so far is returned with
        // nothing reported.
        JSONObject jsonobject = new JSONObject();
        try
        {
            JSONArray jsonarray = new JSONArray();
            jsonobject.put("settings", jsonarray);
            for(Map.Entry entry : (Set<Map.Entry>)settingsByName.entrySet())
            {
                Event event1 = (Event)((HashMap)entry.getValue()).get(Event.class);
                JSONObject jsonobject2 = new JSONObject();
                jsonobject2.put("id", event1.getId());
                jsonobject2.put("name", event1.getName());
                jsonobject2.put("value", event1.getValue());
                jsonobject2.put("lastmod", event1.getLastModified());
                jsonarray.put(jsonobject2);
            }
            return jsonobject;
        }
        catch(JSONException jsonexception)
        {
        }
        return jsonobject;
    }

    protected final synchronized void clearAll()
    {
        // Removes every setting together with its built entries.
        settingsByName.clear();
    }

    @Override
    public final String toString()
    {
        // Lists each setting as {name, value, lastModified}; one setting a with value 1 at time
        // 100 gives "[{a, 1, 100} ]".
        String s = "[";
        for(String s1 : (Set<String>)settingsByName.keySet())
        {
            Event event = (Event)((HashMap)settingsByName.get(s1)).get(Event.class);
            s = (new StringBuilder(String.valueOf(s))).append("{").append(event.getName()).append(", ").append(event.getValue()).append(", ").append(event.getLastModified()).append("} ").toString();
        }

        return (new StringBuilder(String.valueOf(s))).append("]").toString();
    }

    public final synchronized UserSettings copy()
    {
        // Only each stored Event is copied, through Event.copy; the copy's getCache rebuilds other
        // entry classes on demand.
        UserSettings usersettings = new UserSettings(session);
        for(String s : (Set<String>)settingsByName.keySet())
            usersettings.putSetting(s, ((Event)getCache(s, Event.class)).copy());

        return usersettings;
    }

    @Override
    public final synchronized boolean equals(Object obj)
    {
        // Equal when both hold the same names with equal Events under Event.equals; entries built
        // by getCache are ignored.
        boolean flag = false;
        if(obj instanceof UserSettings)
        {
            UserSettings usersettings = (UserSettings)obj;
            // Sizes must match first, so finding every name of this object in the other also
            // proves the other has no extra names.
            if(usersettings.settingsByName.size() == settingsByName.size())
            {
                Iterator iterator = settingsByName.keySet().iterator();
                while(iterator.hasNext())
                {
                    String s = (String)iterator.next();
                    if(!((Event)getCache(s, Event.class)).equals((Event)usersettings.getCache(s, Event.class)))
                        return false;
                }
                return true;
            }
        }
        return flag;
    }

    /**
     * Setting name to a map from entry class to entry; every stored name has an Event.class key.
     */
    private final HashMap settingsByName = new HashMap();
    private final AppFormats session;
}
