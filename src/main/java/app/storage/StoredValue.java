package app.storage;

import app.filter.Condition;
import app.filter.ConditionFactory;
import app.model.CacheEntry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A setting that holds a filter condition, stored as the condition's JSON text; no condition is
 * stored as no text.
 */
public final class StoredValue implements CacheEntry {
    private String name;
    private String value;

    public StoredValue() {
    }

    public StoredValue(String name, Condition condition) throws JSONException {
        this.name = name;
        // The condition is turned into text once, here. A null condition stores null, which
        // getParsedValue reads as no condition.
        this.value = condition != null ? condition.toJson().toString() : null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void update(String name, long lastModified, String value) {
        this.name = name;
        this.value = value;
    }

    /** The condition the text describes, or null when there is none or it does not parse. */
    public Condition getParsedValue() {
        // Empty text is treated like null rather than being handed to the JSON parser.
        if (value == null || value.length() == 0) {
            return null;
        }
        try {
            return ConditionFactory.parse(new JSONObject(value));
        } catch (JSONException e) {
            return null;
        }
    }
}
