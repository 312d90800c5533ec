package app.filter.criteria;

import app.model.GroupMessage;
import app.model.TextMessage;
import app.model.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

import app.filter.GroupCondition;
import app.filter.HybridCondition;

/**
 * Declares that the distance filter should be treated as worldwide.
 * Matches every user entity.
 */
public final class WorldwideDistanceFilter implements GroupCondition, HybridCondition {
    /** key identifier for mapping (json is ["worldwideDistance"] for instance) */
    private static final String NAME = "worldwideDistance";

    @Override
    public final String getName() {
        return NAME;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        final JSONObject output = new JSONObject();
        // The value 1 is a marker; the name alone carries the meaning.
        output.put(NAME, 1);

        return output;
    }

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
            // Every user entity passes. Only the unwrapping above can reject input.
            return true;
        }

        // Null and objects other than users or messages still fail.
        return false;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null || !(getClass().equals(obj.getClass()))) {
            return false;
        }

        // The filter has no fields, so all instances are equal.
        return true;
    }
}
