package app.model;

import app.model.data.Row;
import app.filter.GroupCondition;

public interface Store {
    void addStoreListener(Listener listener);

    void clear();

    UserEntity getUser(long j);

    boolean hasUser(long j);

    int loadItems(GroupCondition groupCondition, Row[] rowArr, int i, int i2, ResultCallback resultCallback);

    void removeStoreListener(Listener listener);
}
