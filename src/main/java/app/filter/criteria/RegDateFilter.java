package app.filter.criteria;

import app.model.GroupMessage;
import app.model.TextMessage;
import app.model.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

import app.filter.GroupCondition;
import app.filter.HybridCondition;

/**
 * Filters users by their registration date.
 * Only users whose date lies strictly between the minimum and the maximum match.
 * The range is swapped if it is given in the wrong order (min in max slot).
 * If you want to set min and max to the same:
 * <code>setRange(x, x)</code>
 */
public final class RegDateFilter implements GroupCondition, HybridCondition {
    /** key identifier for mapping (json is ["regDate"] for instance) */
    private static final String NAME = "regDate";

    /** Range of dates for filter (in seconds) */
    private long minRegDate;
    /**
     * Both bounds are kept within int range, and both are exclusive in matches.
     */
    private long maxRegDate;

    /**
     * Create a filter from json in the format of
     * {"regDate": {"min": num, "max": num}}.
     */
    public RegDateFilter(final JSONObject json) throws JSONException {
        // Get inner object holding min & max information
        final JSONObject inner = json.getJSONObject(NAME);

        // Values from json are taken as stored seconds and are neither swapped nor clamped.
        minRegDate = inner.optLong("min");
        // max is read with optInt, so a value outside int range does not round-trip through
        // toJson.
        maxRegDate = inner.optInt("max");
    }

    /**
     * Default constructor. Sets range 0, 0
     */
    public RegDateFilter() {
        // With a 0, 0 range nothing can match, since both bounds are exclusive.
        setRange(0, 0);
    }

    /**
     * Set the range of the filter in milliseconds.
     * Is converted into seconds first (so accuracy decreases)
     * @param min Earliest time to filter in milliseconds
     * @param max Latest time to filter (or start if min > max) in milliseconds
     */
    public final void setRange(long min, long max) {
        // Convert from milliseconds to seconds before storing
        min = min / 1000;
        // Integer division truncates toward zero. For example, 1999 ms becomes 1 s and -1999 ms
        // becomes -1 s.
        max = max / 1000;

        // Bounds of int values
        final long MIN_INT = Integer.MIN_VALUE;
        final long MAX_INT = Integer.MAX_VALUE;

        // Clamp both values to the int range
        min = Math.min(Math.max(min, MIN_INT), MAX_INT);
        // Clamping keeps max storable through the optInt read in the json constructor.
        max = Math.min(Math.max(max, MIN_INT), MAX_INT);

        // Correct occurences where user has placed max and min values in wrong slots
        if (min > max) {
            // For example, setRange(5000, 2000) stores min 2 and max 5.
            maxRegDate = min;
            minRegDate = max;

        } else {
            maxRegDate = max;
            minRegDate = min;

        }
    }

    @Override
    public final String getName() {
        return NAME;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        final JSONObject output = new JSONObject();
        final JSONObject inner = new JSONObject();

        // Add min and max values to inner object
        inner.put("min", minRegDate);
        inner.put("max", maxRegDate);
        // Add inner to output
        output.put(NAME, inner);


        return output;
    }

    /**
     * Filters out users whose date is outside the range
     * (and anything that is not a user entity).
     */
    @Override
    public final boolean matches(Object obj) {
        final Object current;

        // If GroupMessage, take first member
        if (obj instanceof GroupMessage) {
            current = ((GroupMessage) obj).getMembers()[0];
        } else if (obj instanceof TextMessage) {
            // If single message, take sender
            current = ((TextMessage) obj).getSender();
        } else {
            // Otherwise check the object itself
            current = obj;
        }
        // Only user entities can match
        if (current instanceof UserEntity) {
            // The registration time is kept in milliseconds and the bounds in seconds, so it is
            // turned into seconds first. Equal bounds, as in setRange(x, x), exclude every user.
            final long userRegDate = ((UserEntity)current).getLastSeenTime() / 1000;

            // Check that value is within bounds specified
            return (minRegDate < userRegDate && userRegDate < maxRegDate);


        }
        // Null and objects other than users or messages never match.
        return false;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null || !(getClass().equals(obj.getClass()))) {
            return false;
        } else {
            final RegDateFilter other = (RegDateFilter) obj;

            // Compare bounds
            return minRegDate == other.minRegDate && maxRegDate == other.maxRegDate;
        }
    }
}
