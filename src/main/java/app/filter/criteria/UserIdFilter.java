package app.filter.criteria;

import app.model.TextMessage;
import app.model.UserEntity;
import app.model.Conversation;

import org.json.JSONException;
import org.json.JSONObject;

import app.filter.Condition;
import app.filter.GroupCondition;
import app.filter.HybridCondition;

/**
 * <h1>Filters out all users with different user IDs.</h1>
 */
public final class UserIdFilter implements GroupCondition, HybridCondition {
    /** key identifier for mapping (json is ["userID"] for instance) */
    private static final String NAME = "userID";

    /** The id of the user to filter for. */
    private long userId;

    @Override
    public final String getName() {
        return NAME;
    }

    @SuppressWarnings("all")
    public UserIdFilter(final JSONObject json) throws JSONException {
        // The id is read as a long, matching the value written by toJson.
        userId = json.getLong(NAME);
    }

    public UserIdFilter(long targetId) {
        this.userId = targetId;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject output = new JSONObject();
        output.put(NAME, userId);

        return output;
    }

    @Override
    public final boolean matches(final Object obj) {
        final Object current;

        // If a Conversation's there, match to first user
        if (obj instanceof Conversation) {
            // Unlike the other filters, this checks the first entry of a Conversation rather than a
            // GroupMessage, so a GroupMessage never matches. An empty users array throws.
            current = ((Conversation) obj).getParticipants()[0];
        } else if (obj instanceof TextMessage) {
            // If single message, take sender
            current = ((TextMessage) obj).getSender();
        } else {
            // Otherwise check the object itself
            current = obj;
        }
        // Only user entities can match
        if (current instanceof UserEntity) {
            // The comparison is exact, so a zero id matches only entities whose value is 0.
            return ((UserEntity) current).getCreatedTime() == userId;

        }

        // Null and unsupported objects never match.
        return false;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null || !(getClass().equals(obj.getClass()))) {
            return false;
        } else {
            // Cast to Condition ++ compare if names are the same
            final Condition con = (Condition)obj;

            if (!NAME.equals(con.getName())) {
                return false;
            } else {
                // Compare values
                final UserIdFilter other = (UserIdFilter)obj;
                return userId == other.userId;
            }
        }
    }
}
