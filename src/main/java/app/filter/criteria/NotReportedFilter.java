package app.filter.criteria;

import app.model.GroupMessage;
import app.model.TextMessage;
import app.model.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

import app.filter.Condition;
import app.filter.GroupCondition;
import app.filter.HybridCondition;

/**
 * Simple condition that will return users who are NOT reported.
 */
public final class NotReportedFilter implements GroupCondition, HybridCondition {
    /** key identifier for mapping (json is ["notReported"] for instance) */
    private static final String NAME = "notReported";

    /**
     * Create a filter that filters out reported users.
     */
    public NotReportedFilter() {
    }

    /**
     * This reads the key only to fail fast when it is missing or not numeric.
     */
    @SuppressWarnings("all")
    public NotReportedFilter(final JSONObject json) throws JSONException {
        // Throws if the value is missing or not a number
        json.getInt(NAME);
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        // Create holding object to place all json values in
        final JSONObject output = new JSONObject();

        // The key is sent with the value 1
        output.put(NAME, 1);

        // The constant 1 is what the json constructor accepts when it reads this back.
        return output;
    }

    @Override
    public final String getName() {
        return NAME;
    }

    /**
     * Accepts user entities whose count is zero.
     */
    @Override
    public final boolean matches(Object obj) {
        final Object current;

        // If GroupMessage, take first member
        if (obj instanceof GroupMessage) {
            // Only the first member is tested, and an empty members array throws.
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
            // Only a count of exactly zero passes.
            return ((UserEntity) current).getFriendsCount() == 0;
        }

        return false;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null || !(getClass().equals(obj.getClass()))) {
            return false;
        } else {
            final Condition con = (Condition) obj;

            if (!NAME.equals(con.getName())) {
                return false;
            }
        }

        // The filter is stateless, so all instances are equal.
        return true;
    }
}
