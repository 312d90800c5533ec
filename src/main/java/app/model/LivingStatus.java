/*
 * Living situation stored as a numeric index, converted in both directions.
 */
package app.model;

public enum LivingStatus
{
    NOT_SET(0),
    NONE(1),
    LIVIN_HOME(2),
    MOVED_OUT_ALREADY(3);
    private static LivingStatus[] BY_INDEX = { NOT_SET, NONE, LIVIN_HOME, MOVED_OUT_ALREADY };
    private int mIndex;

    private LivingStatus(int index)
    {
        this.mIndex = index;
    }

    /**
     * fromIndex(2) returns LIVIN_HOME; any index of 4 or more falls back to NOT_SET.
     */
    public static LivingStatus fromIndex(int index)
    {
        return (LivingStatus)ArrayUtils.getSafe(BY_INDEX, index);
    }

    public final int getIndex()
    {
        return this.mIndex;
    }
}
