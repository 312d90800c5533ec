/*
 * Matches when every child condition matches, stopping at the first failure; with no children the
 * result stays true. Built from a JSON array under "and" or from given children.
 */
package app.filter;

import org.json.JSONException;
import org.json.JSONObject;

public final class AndCondition extends ConditionGroup implements GroupCondition, HybridCondition {

    public AndCondition(JSONObject json) throws JSONException {
        super("and", json);
    }

    public AndCondition(Condition... children) {
        super("and", children);
    }

    @Override
    public final boolean matches(Object o) {
        boolean result = true;
        for (Condition child : children) {
            result = result && child.matches(o);
            if (!result) {break;}
        }
        return result;
    }
}
