/*
 * Abstract named filter over a list of items, with first and second FilterItem accessors;
 * Storage.createFilter returns one given a name, two FilterItems and an int.
 */
package app.model;

import java.util.List;

public abstract class ChatFilter
{
    public abstract int getCount();

    public abstract String getName();

    public abstract FilterItem getFirstItem();
    public abstract List getItems();
    public abstract FilterItem getSecondItem();

    public abstract void invalidate();
}
