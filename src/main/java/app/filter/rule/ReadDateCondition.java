/*
 * Range test over a time in milliseconds taken from the message: for a GroupMessage the second
 * value of the first member pair, or null when there are no pairs; for a TextMessage its sent
 * time. Other objects never match.
 */
package app.filter.rule;

import app.model.GroupMessage;
import app.model.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Restrictions based on date of reading
 */
public class ReadDateCondition extends TimeRangeCondition {

    public ReadDateCondition(JSONObject json) throws JSONException {
        super(json);
    }

    public ReadDateCondition(long end) {
        super(0L, end);
    }

    @Override
    public final String getName() {
        return "readDate";
    }

    @Override
    public final boolean matches(Object o) {
        boolean result = false;
        if (o instanceof GroupMessage) {
            GroupMessage message =(GroupMessage)o;

            Long time = null;
            if (message.getMemberPairs() != null) {
                time = (Long) message.getMemberPairs()[0].second;
            }

            // A null time matches only when both bounds are zero.
            result = super.matchesTime(time);
        } else if (o instanceof TextMessage) {
            result = super.matchesTime(((TextMessage)o).getSentTime());
        }
        return result;
    }
}
