/*
 * Takes GroupCondition items and syncs a range bounded by two longs through a ResultCallback.
 */
package app.model;

import app.filter.GroupCondition;

public interface Synchronizer {
    void addSyncItem(GroupCondition groupCondition);

    int syncRange(long j, long j2, ResultCallback resultCallback);
}
