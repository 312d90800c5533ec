/*
 * User store keyed by long id. loadItems takes a GroupCondition, a SortOrder array, two ints and a
 * ResultCallback.
 */
package app.model;

import app.sort.SortOrder;
import app.filter.GroupCondition;

public interface Store {
    void addStoreListener(Listener listener);

    void clear();

    UserEntity getUser(long j);

    boolean hasUser(long j);

    int loadItems(GroupCondition groupCondition, SortOrder[] rowArr, int i, int i2, ResultCallback resultCallback);

    void removeStoreListener(Listener listener);
}
