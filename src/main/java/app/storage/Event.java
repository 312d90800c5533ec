/*
 * Holds one setting, either read from a server "settings" entry or built locally from a name and
 * value. It can be changed through the cache interface, copied, and compared field by field.
 */
package app.storage;

import app.model.CacheEntry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user setting in its stored form: the value as text, with the server's id for it and the time
 * it was last changed.
 */
public class Event implements CacheEntry {
    private long id;
    private String name;
    private String value;
    private long lastModified;

    public Event() {
    }

    public Event(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /** Reads one entry of a "settings" array: id, name, value and lastmod. */
    public final void parse(JSONObject json) throws JSONException {
        // A missing id or lastmod reads as 0, the same value an entry built with the constructors
        // has.
        id = json.optLong("id");
        name = json.getString("name");
        // isNull is checked first so that a JSON null stays a Java null instead of being read
        // through getString.
        value = json.isNull("value") ? null : json.getString("value");
        lastModified = json.optLong("lastmod");
    }

    /**
     * The cache's update changes name, time and value but leaves the id as it was.
     */
    @Override
    public final void update(String name, long lastModified, String value) {
        this.name = name;
        this.lastModified = lastModified;
        this.value = value;
    }

    public final long getId() {
        return id;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getValue() {
        return value;
    }

    public final long getLastModified() {
        return lastModified;
    }

    public final Event copy() {
        Event copy = new Event(name, value);
        copy.id = id;
        copy.lastModified = lastModified;
        return copy;
    }

    /**
     * Equal entries share id, time, name and value, so they also share the name, which is all that
     * hashCode uses.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Event)) {
            return false;
        }
        Event other = (Event) o;
        return id == other.id && lastModified == other.lastModified
                && (name == null ? other.name == null : name.equals(other.name))
                && (value == null ? other.value == null : value.equals(other.value));
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
