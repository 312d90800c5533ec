/*
 * Matches any TextMessage, whatever its content, and serializes as {"incoming": true}. It holds no
 * state, so any two instances are equal; ConditionFactory creates it whenever the "incoming" key
 * is present, without reading the key's value.
 */
package app.filter.rule;

import app.filter.Condition;
import app.filter.HybridCondition;
import app.filter.SimpleCondition;
import app.model.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/** Filters incoming messages */
public final class IncomingCondition implements SimpleCondition, HybridCondition {

    public static final String ID = "incoming";

    public IncomingCondition() {
    }

    /**
     * The byte argument is not used; this builds the same stateless condition as the no-argument
     * constructor.
     */
    public IncomingCondition(byte ignored) {
    }

    @Override
    public final String getName() {
        return ID;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(ID, true);
        return json;
    }

    @Override
    public final boolean matches(Object o) {
        return o instanceof TextMessage;
    }

    @Override
    public final boolean equals(Object o) {
        boolean result = true;
        if (o != this) {
            if (o == null || !getClass().equals(o.getClass())) {
                result = false;
            } else
            if (!ID.equals(((Condition)o).getName())) {
                result = false;
            }
        }
        return result;
    }
}
