/*
 * Receives filter events once registered through Storage.addFilterListener: ChatFilter changes, an
 * item added with its list, removals, updates, resets and ApiException errors.
 */
package app.model;

import java.util.ArrayList;

public abstract interface FilterListener
{
    public abstract void onError(ApiException exception);
    public abstract void onFilterChanged(ChatFilter filter);
    public abstract void onItemAdded(ArrayList items, FilterItem item);
    public abstract void onItemsRemoved(ArrayList items);
    public abstract void onItemsUpdated(ArrayList items);
    public abstract void onReset();
}
