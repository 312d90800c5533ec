package app.filter.rule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Restrictions based on date of reading, that have not been read are matched
 */
public final class UnreadDateCondition extends ReadDateCondition {

    /**
     * The range 0 to 0 matches a message with no read time, and any time under one second.
     */
    public UnreadDateCondition() {
        super(0L);
    }

    /**
     * Reads the "readDate" key, since the name is inherited from ReadDateCondition.
     */
    public UnreadDateCondition(JSONObject json) throws JSONException {
        super(json);
    }
}
