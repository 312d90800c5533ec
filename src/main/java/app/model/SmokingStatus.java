/*
 * Smoking habits stored as numeric indexes, converted in both directions.
 */
package app.model;

public enum SmokingStatus
{
    NOT_SET(0),
    NO(1),
    PAST(2),
    OCCASIONALLY(3),
    PASSIONATE_SMOKER(4),
    SMOKER(5);
    private static final SmokingStatus[] BY_INDEX = { NOT_SET, NO, PAST, OCCASIONALLY, PASSIONATE_SMOKER, SMOKER };
    private int mIndex;

    private SmokingStatus(int index)
    {
        this.mIndex = index;
    }
    /**
     * fromIndex(3) returns OCCASIONALLY; an index of 6 or more falls back to NOT_SET through
     * ArrayUtils.getSafe.
     */
    public static SmokingStatus fromIndex(int index)
    {
        return (SmokingStatus)ArrayUtils.getSafe(BY_INDEX, index);
    }
    public final int getIndex()
    {
        return this.mIndex;
    }
}
