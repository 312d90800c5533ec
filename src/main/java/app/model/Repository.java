/*
 * Repository that accepts GroupCondition items and returns all items as a raw ArrayList. It counts
 * by id, by name, or by name and type, and removes by ChatMessage or id. The count and remove
 * methods each return an int and report through a ResultCallback, and their Long id and Integer
 * type parameters accept null.
 */
package app.model;

import app.filter.GroupCondition;

import java.util.ArrayList;

public abstract interface Repository
{
    public abstract void add(GroupCondition groupCondition);
    public abstract int countById(long id, ResultCallback callback);
    public abstract int countByName(CharSequence name, Failure failure, Long id, ResultCallback callback);
    public abstract int countByNameAndType(CharSequence name, Failure failure, Long id, Integer type, ResultCallback callback);
    public abstract ArrayList getAll();
    public abstract int remove(ChatMessage message, ResultCallback callback);
    public abstract int removeById(long id, ResultCallback callback);
}
