package app.filter.criteria;

import app.model.GroupMessage;
import app.model.TextMessage;
import app.model.UserEntity;

import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import app.filter.Condition;
import app.filter.GroupCondition;
import app.filter.HybridCondition;

/**
 * <h1>Age filter</h1>
 * Uses supplied age range to filter out users that are not within it.
 */
public final class AgeFilter implements GroupCondition, HybridCondition {
    /** key identifier for mapping (json is ["age"] for instance) */
    private static final String NAME = "age";
    
    /** Minimum (first) and maximum (second) age */
    private Pair ageRange;
    
    /**
     * The name is the key both toJson writes and the json constructor reads, so changing it breaks
     * round-tripping of stored filters.
     */
    @Override
    public final String getName() {
        return NAME;
    }
    
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null || !(getClass().equals(obj.getClass()))) {
            return false;
        } else {
            // The class check above already guarantees an AgeFilter, so this name comparison
            // always passes.
            final Condition con = (Condition)obj;

            if (!NAME.equals(con.getName())) {
                return false;
            } else {
                // Compare minimum and maximum values
                final AgeFilter other = (AgeFilter)obj;
                // Both bounds must be non-null here, because a Pair with a null member throws on
                // this comparison.
                return ageRange.first.equals(other.ageRange.first) && ageRange.second.equals(other.ageRange.second);
            }
        }
    }
    
    /**
    * <h1>Constructor for AgeFilter</h1>
    * Parses json in the format of <br>
    * {"age": {"min": num, "max": num}} <br>
    * to set up parameters.
    * 
    * @param json JSONObject to parse
    * @throws JSONException if the "age" object is missing
    */
    @SuppressWarnings("all")
    public AgeFilter(final JSONObject json) throws JSONException {
        // Obtain JSON inner object (maps age to min or max)
        final JSONObject age = json.getJSONObject(NAME);
        
        // Read min and max into the age range
        ageRange = new Pair(age.optInt("min"), age.optInt("max"));
    }

    /**
    * <h1>Constructor for AgeFilter</h1>
    * Takes a range of ages and filters based on whether or not the user
    * is in those ranges.
    * 
    * @param age2 Bounds within which users aren't filtered out
    */
    public AgeFilter(Pair age2) {
        // The pair is stored as given, and matches casts both members to int, so it must hold two
        // Integers with min first.
        this.ageRange = age2;
    }

    /**
    * <h1>To Json abstract method</h1>
    * Simply returns a json representation of a set of parameters.
    * Is produced in the format of:<br>
    * {"age": {"min": num, "max": num}}
    * 
    * @return Returns the json object
    * @throws JSONException 
    */
    @Override
    public final JSONObject toJson() throws JSONException {
        // Create new JSONObject to store values in
        JSONObject output = new JSONObject();
        // Create an inner JSONObject to map min and max results to
        JSONObject inner = new JSONObject();

        // These values are written as the pair members, so the output reads back through the json
        // constructor's optInt.
        inner.put("min", ageRange.first);
        inner.put("max", ageRange.second);

        output.put(NAME, inner);
        return output;
    }

    /**
    * <h1>Match method</h1>
    * Takes the first member of a GroupMessage, the sender of a TextMessage
    * or the object itself, and returns true if it is a UserEntity whose age
    * lies within the range (bounds included).
    * 
    * @param obj Object to compare filters against
    * @return Whether the object passes the filter
    */
    @Override
    public final boolean matches(Object obj) {
        final Object current;
        
        // If GroupMessage, take first member
        if (obj instanceof GroupMessage) {
            // Only the first member is tested, and an empty members array throws here instead of
            // returning false.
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
            // Extract the age number
            final byte age  = ((UserEntity)current).getAge();
            // Both bounds are inclusive, so a range of 18 and 30 accepts ages 18 and 30. A min
            // above max matches nobody.
            return ((int)ageRange.first <= (int)age && (int)age <= (int)ageRange.second);
        }

        // Null input and objects other than users or messages always fail the filter.
        return false;
    }
}
