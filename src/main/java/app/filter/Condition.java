package app.filter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Interface for restriction criteria. Specific checks are grouped in predefined classes
 * (e.g. AgeFilter). Concrete criteria are assembled via instances of <code>AndCondition</code>,
 * <code>OrCondition</code> and <code>NotCondition</code>.
 */
public interface Condition {

    /** Condition's name, used as its key in JSON. */
    String getName();

    /**
     Used by the class extending the interface to return a JSON-representation of itself.
     @return JSON-object
     */
    JSONObject toJson() throws JSONException;

    /**
     * Check if a specific object/entity matches this restriction.
     * @param o object
     * @return true, if the given item belongs to this restriction
     */
    boolean matches(Object o);
}
