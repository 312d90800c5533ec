/*
 * Matches when any child condition matches, stopping at the first success; with no children the
 * result stays false. Built from a JSON array under "or" or from given children.
 */
package app.filter;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrCondition extends ConditionGroup implements GroupCondition, HybridCondition {

    public OrCondition(JSONObject json) throws JSONException {
        super("or", json);
    }

    public OrCondition(Condition... children) {
        super("or", children);
    }

    @Override
    public final boolean matches(Object o) {
        boolean result = false;
        for (Condition child : children) {
            result = result || child.matches(o);
            if (result) {break;}
        }
        return result;
    }
}
