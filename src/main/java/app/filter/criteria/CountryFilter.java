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
 * <h1>Country Filter</h1>
 * Filters users by country.
 */
public final class CountryFilter implements GroupCondition, HybridCondition {
    /** key identifier for mapping (json is ["country"] for instance) */
    private static final String NAME = "country";

    /** Country to filter on */
    private String country;

    /**
     * The name is the json key shared by the json constructor and toJson.
     */
    @Override
    public final String getName() {
        return NAME;
    }

    /**
     * A missing key gives an empty string rather than an exception, and that empty string then
     * only equals an empty value.
     */
    @SuppressWarnings("all")
    public CountryFilter(final JSONObject json) {
        // Simply set country value to string
        country = json.optString(NAME);
    }

    public CountryFilter(String country2) {
        this.country = country2;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject output = new JSONObject();

        // e.g. {"country":"uk"}
        output.put(NAME, country);

        return output;

    }

    @Override
    public final boolean matches(Object obj) {

        final Object current;

        // If GroupMessage, take first member
        if (obj instanceof GroupMessage) {
            // Only the first member is checked, and an empty members array throws.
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
            // Compare against country filter ++ result
            return ImageListUtils.areEqual(((UserEntity) current).getCountry(), country);

        }

        // Null and objects other than users or messages never match.
        return false;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (o == null || !(getClass().equals(o.getClass()))) {
            return false;
        }
        
        // Cast to Condition to read its name
        final Condition con = (Condition)o;

        // Compare name ++ return false if not the same
        if (!NAME.equals(con.getName())) {
            return false;
        } else {
            // Compare countries
            final CountryFilter other = (CountryFilter)o;
            // The value is compared exactly as stored, so "uk" and "UK" are different filters.
            return ImageListUtils.areEqual(country, other.country);
        }
    }
}
