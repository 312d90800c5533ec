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
 * Simple condition that will return users who ARE flagged as reported.
 * Not to be confused with NotReportedFilter.
 */
public final class ReportedByCrtFilter implements GroupCondition, HybridCondition {
    /** key identifier for mapping (json is ["reportedByCrt"] for instance) */
    private static final String NAME = "reportedByCrt";

    /**
     * Filter that will return users who ARE reported.
     */
    @SuppressWarnings("all")
    public ReportedByCrtFilter(final JSONObject json) throws JSONException {
        // Throws if the value is missing or not a number
        json.getInt(NAME);
    }

    /**
     * The value 1 is a marker. Parsing checks only that it is an integer.
     */
    @Override
    public final JSONObject toJson() throws JSONException {
        // Create holding object to place all json values in
        final JSONObject output = new JSONObject();

        // The key is sent with the value 1
        output.put(NAME, 1);

        return output;
    }

    @Override
    public final String getName() {
        return NAME;
    }

    /**
     * Filters out unreported users.
     * Simply takes a user entity and checks if it has been flagged.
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
            return ((UserEntity) current).isFlagged();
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
            final Condition con = (Condition) obj;

            if (!NAME.equals(con.getName())) {
                return false;
            }
        }

        // The filter is stateless, so any two instances are equal.
        return true;
    }
}
