/*
 * Only Message instances match, when their getGroupId value, read as milliseconds, falls between
 * zero and the given end in the inherited range test.
 */
package app.filter.rule;

import app.model.Message;

/**
 * Restrictions based on date of deletion
 */
public class DeleteDateCondition extends TimeRangeCondition {

    public DeleteDateCondition(long end) {
        super(0L, end);
    }

    @Override
    public final String getName() {
        return "deleteDate";
    }

    @Override
    public final boolean matches(Object o) {
        return o instanceof Message && matchesTime(((Message)o).getGroupId());
    }
}
