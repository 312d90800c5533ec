package app.filter.criteria;

import app.model.GroupMessage;
import app.model.Gender;
import app.model.TextMessage;
import app.model.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

import app.filter.Condition;
import app.filter.GroupCondition;
import app.filter.HybridCondition;

/**
 * <h1>Filters out other users based on their sex.</h1>
 */
public final class SexFilter implements GroupCondition, HybridCondition {
    /** key identifier for mapping (json is ["sex"] for instance) */
    private static final String NAME = "sex";

    /**
     * Only WOMAN is written as "woman". Every other value, including null, is written as "man".
     */
    private Gender sex;

    /**
     * The name is the json key holding the gender string.
     */
    @Override
    public final String getName() {
        return NAME;
    }

    @SuppressWarnings("all")
    public SexFilter(final JSONObject json) throws JSONException {
        // Throws if the key is missing. Any value other than exactly "woman" becomes MAN.
        final String sex = json.getString(NAME);

        // Convert to Gender constant
        this.sex = "woman".equals(sex) ? Gender.WOMAN : Gender.MAN;
    }

    public SexFilter(Gender gender) {
        sex = gender;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject output = new JSONObject();
        // Anything other than WOMAN is stored as "man"
        final String gender = sex == Gender.WOMAN ? "woman" : "man";

        // Add mapping and return
        output.put(NAME, gender);

        return output;
    }

    @Override
    public final boolean matches(final Object obj) {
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
            // Compare gender sex with sex set
            return sex == ((UserEntity)current).getGender();
        }

        // Null and objects other than users or messages never match.
        return false;
    }

    @Override
    public final boolean equals(final Object obj) {
        // The class check comes before the identity check, so null returns false without reaching
        // the cast.
        if (obj != null && getClass().equals(obj.getClass()) ) {
            if (obj == this) {
                return true;
            } else {
                if (!NAME.equals(((Condition)obj).getName()))  {
                    return false;
                } else {
                    // Names are the same (case sensitive) ++ then compare values
                    return sex == ((SexFilter)obj).sex;
                }
            }
        }

        return false;
    }

}
