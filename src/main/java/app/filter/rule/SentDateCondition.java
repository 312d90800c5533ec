/*
 * Matches a Message whose getTime value, in milliseconds, falls within the inherited inclusive
 * range of seconds; the JSON form is an array of two second values under "sentDate".
 */
package app.filter.rule;

import app.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Restrictions based on date of sent
 */
public final class SentDateCondition extends TimeRangeCondition {

    public SentDateCondition(JSONObject json) throws JSONException {
        super(json);
    }

    public SentDateCondition(long start, long end) {
        super(start, end);
    }

    @Override
    public final String getName() {
        return "sentDate";
    }

    @Override
    public final boolean matches(Object o) {
        return o instanceof Message && matchesTime(((Message)o).getTime());
    }
}
