/*
 * Abstract filter element with a name and four boolean states (default, enabled, inverted,
 * locked). It has a matches test on any Object, and HybridCondition values read as min, max, or
 * through a boolean flag.
 */
package app.model;

import app.filter.HybridCondition;

public abstract class FilterItem
{
    public abstract HybridCondition getMaxValue();
    public abstract HybridCondition getMinValue();
    public abstract String getName();
    public abstract boolean isDefault();
    public abstract boolean isEnabled();
    public abstract boolean isInverted();
    public abstract boolean isLocked();

    public abstract boolean matches(Object item);

    public abstract HybridCondition getValue(boolean flag);
}
