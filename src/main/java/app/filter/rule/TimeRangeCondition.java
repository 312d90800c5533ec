/*
 * Base for conditions that keep an inclusive range in whole seconds and test millisecond
 * timestamps against it. Subclasses supply getName, which the JSON constructor and toJson use as
 * the key for a two-element [start, end] array.
 */
package app.filter.rule;

import app.filter.Condition;
import app.filter.HybridCondition;
import app.filter.SimpleCondition;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Restrictions based on a time range, stored in seconds.
 */
public abstract class TimeRangeCondition implements SimpleCondition, HybridCondition {
    private long startSeconds;
    private long endSeconds;

    public TimeRangeCondition(JSONObject json) throws JSONException {
        // getName is called before the subclass constructor body runs, so it must return a
        // constant; the array holds seconds, read as ints and stored without conversion.
        JSONArray array = json.getJSONArray(getName());
        startSeconds = array.getInt(0);
        endSeconds = array.getInt(1);
    }

    public TimeRangeCondition(long start, long end) {
        setRange(start, end);
    }

    /**
     * @param start timestamp in millis
     * @param end timestamp in millis
     */
    public final void setRange(long start, long end) {
        final long MIN = Integer.MIN_VALUE;
        final long MAX = Integer.MAX_VALUE;

        // The bounds are ordered and cut to seconds, so setRange(5000, 2000) stores start 2 and
        // end 5.
        final long init1 = Math.min(start, end) / 1000;
        final long init2 = Math.max(start, end) / 1000;

        long res1 = init1;
        long res2 = init2;
        // Each bound is then clamped into int range, keeping it readable by the JSON constructor's
        // getInt; an end of Long.MAX_VALUE ms becomes 2147483647.
        if (init1 > MAX) {
            res1 = MAX;
        }
        if (init2 > MAX) {
            res2 = MAX;
        }
        if (res2 < MIN) {
            res2 = MIN;
        }
        if (res1 < MIN) {
            res1 = MIN;
        }
        startSeconds = res1;
        endSeconds = res2;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        array.put(startSeconds);
        array.put(endSeconds);
        json.put(getName(), array);
        return json;
    }

    /**
     * Checks if the argument matches the range set in the condition.
     * @param time timestamp in millis
     */
    public final boolean matchesTime(Long time) {
        boolean result = true;

        if (time == null) {
            result = startSeconds == 0 && endSeconds == 0;
        } else if (startSeconds > time/1000 || time/1000 > endSeconds) {
            result = false;
        }

        return result;
    }

    /*
        notNull && same class && same name && same range => equal
     */
    @Override
    public boolean equals(Object o) {
        boolean result;
        if (o == this) {
            result = true;
        } else
        if (o != null && getClass().equals(o.getClass())) {
            result = getName().equals(((Condition) o).getName());
            if (result) {
                TimeRangeCondition condition = (TimeRangeCondition) o;
                result = this.startSeconds == condition.startSeconds &&
                        this.endSeconds == condition.endSeconds;
            }
        } else {
            result = false;
        }
        return result;
    }
}
