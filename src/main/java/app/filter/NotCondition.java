/*
 * Inverts one child condition; only the first element of the "not" array is evaluated, so the
 * array must hold at least one.
 */
package app.filter;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotCondition extends ConditionGroup implements GroupCondition, HybridCondition {

    public NotCondition(JSONObject json) throws JSONException {
        super("not", json);
    }

    public NotCondition(Condition child) {
        super("not", child);
    }

    @Override
    public final boolean matches(Object o) {
        return !children[0].matches(o);
    }
}
