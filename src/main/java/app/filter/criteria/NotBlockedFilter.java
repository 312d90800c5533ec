package app.filter.criteria;

import app.model.Account;
import app.model.GroupMessage;
import app.model.TextMessage;
import app.model.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

import app.filter.Condition;
import app.filter.GroupCondition;
import app.filter.HybridCondition;

/**
 * <h1>Simple condition that will return users who are NOT blocked</h1>
 *
 */
public final class NotBlockedFilter implements GroupCondition, HybridCondition {
    /** key identifier for mapping (json is ["notBlocked"] for instance) */
    private static final String NAME = "notBlocked";

    /**
     * Create a filter from json.
     */
    @SuppressWarnings("all")
    public NotBlockedFilter(final JSONObject json) throws JSONException {
        // Throws if the value is missing or not a number
        json.getInt(NAME);
    }

    /**
     * Create a filter using an account.
     * @param account Account that must be logged in
     */

    public NotBlockedFilter(Account account) {
        // Check account's legitimacy
        if (account == null || !account.isLoggedIn()) {
            // Thrown at construction, so no filter exists without a logged-in account. The account
            // itself is not kept.
            throw new IllegalStateException("The user must be logged in to use this filter");
        }

    }

    /**
     * The value 1 is a marker only. The json constructor checks that it is an integer but ignores
     * its value.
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
     * Filters out blocked users.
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
            return !((UserEntity) current).isBlocked();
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
            // Compare names
            final Condition con = (Condition) obj;

            if (!NAME.equals(con.getName())) {
                return false;
            }
        }
        // The filter has no state, so any two instances are equal.
        return true;
    }
}
