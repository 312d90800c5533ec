package app.filter.criteria;

import app.model.GroupMessage;
import app.model.TextMessage;
import app.model.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

import app.filter.Condition;
import app.filter.GroupCondition;
import app.filter.HybridCondition;
import app.user.util.ImageListUtils;

/**
 * This filter filters out non matching languages. When skipRegion is off,
 * languages whose first two characters are equal match as well.
 */
public final class LanguageFilter implements GroupCondition, HybridCondition {
    /** key identifier for mapping (json is ["language"] for instance) */
    private static final String NAME = "language";

    /** The language to filter on. */
    private String language;

    /** If set, only the full language strings are compared */
    private boolean skipRegion;


    /**
     * Throws if the inner object is missing. A missing skipRegion reads as false, unlike the
     * string constructor, which sets it to true.
     */
    public LanguageFilter(final JSONObject json) throws JSONException {
        // language and skip region retrieved from inner object
        final JSONObject inner = json.getJSONObject(NAME);

        // Instantiate parameters for use during filtering
        language = inner.optString("lang");
        skipRegion = inner.optBoolean("skipRegion");
    }

    public LanguageFilter(String language) {
        this.language = language;
        // Only exact string matches count for filters built from a plain language.
        skipRegion = true;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        // Create holding object to place all json values in
        final JSONObject info = new JSONObject();
        final JSONObject output = new JSONObject();

        // Add mappings to holder
        info.put("lang", language);
        info.put("skipRegion", skipRegion);
        // and add that to output ++ map it to "language"
        output.put(NAME, info);

        return output;
    }

    @Override
    public final String getName() {
        return NAME;
    }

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
            // Comparing only the full strings or the language part too?
            if (skipRegion) {
                // Compare the full language strings
                return ImageListUtils.areEqual(((UserEntity)current).getLanguage(), language);
            } else {
                // Compare full strings first, then the language part
                final String iLang = ((UserEntity)current).getLanguage();
                final String uLang = language;

                // A null on both sides counts as a match here, when areEqual treats two nulls as
                // equal.
                if (ImageListUtils.areEqual(iLang, uLang)) {
                    // Directly equivalent
                    return true;
                } else if (iLang != null && uLang != null && iLang.length() >= 2 && uLang.length() >= 2) {
                    // Compare only languages
                    return iLang.substring(0, 2).equals(uLang.substring(0, 2));
                } else {
                    // Return false - regional doesn't match or isn't defined
                    return false;
                }
            }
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
            // Compare names - return false if not the same
            final Condition con = (Condition) obj;

            if (!NAME.equals(con.getName())) {
                return false;
            } else {
                // Compare values
                final LanguageFilter other = (LanguageFilter) obj;
                // skipRegion takes part in equality, so the same language with different modes
                // gives distinct filters.
                return skipRegion == other.skipRegion && ImageListUtils.areEqual(language, other.language);
            }
        }
    }
}
