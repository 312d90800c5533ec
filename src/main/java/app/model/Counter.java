/*
 * Takes GroupCondition and UserEntity inputs; countFor takes an int and delivers its result
 * through a ResultCallback.
 */
package app.model;

import app.filter.GroupCondition;

public interface Counter {
    void addItem(GroupCondition groupCondition);

    void addUser(UserEntity userEntity);

    int countFor(int i, ResultCallback resultCallback);

    void reset();
}
