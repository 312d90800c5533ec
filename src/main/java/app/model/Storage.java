/*
 * Filter storage. It creates ChatFilter and FilterItem objects, takes filters, filter items and
 * GroupCondition items, notifies FilterListener objects, and exposes a byte mode and a storage
 * size.
 */
package app.model;

import app.filter.GroupCondition;
import app.filter.HybridCondition;

public interface Storage {
    void addFilterListener(FilterListener filterListener);

    /**
     * This method and the other add and remove methods here are varargs. Calling one with no
     * arguments passes an empty array, and an existing array can be passed directly.
     */
    void addItems(GroupCondition... groupConditionArr);

    void addFilters(ChatFilter... chatFilterArr);

    void addFilterItems(FilterItem... filterItemArr);

    void addRunListener(RunReason runReason);

    ChatFilter createFilter(String str, FilterItem filterItem, FilterItem filterItem2, int i);

    FilterItem createItemFilter(String str, HybridCondition hybridCondition, HybridCondition hybridCondition2, boolean z, int i);

    FilterItem createSimpleFilter(String str, HybridCondition hybridCondition, boolean z, boolean z2, int i);

    byte getMode();

    ChatFilter getFilter(String str);

    void removeFilterListener(FilterListener filterListener);

    void removeItems(GroupCondition... groupConditionArr);

    void reset();

    void setMode(byte b);

    long getStorageSize();
}
