/*
 * Education levels stored as numeric indexes, with fromIndex and getIndex converting in both
 * directions.
 */
package app.model;

public enum EducationLevel
{
    NOT_SET(0),
    NONE(1),
    VOCATIONAL(2),
    SECONDARY_SC(3),
    HIGH_SC(4),
    UNIVERSITY(5);
    private static EducationLevel[] BY_INDEX = { NOT_SET, NONE, VOCATIONAL, SECONDARY_SC, HIGH_SC, UNIVERSITY };
    private int mIndex;

    private EducationLevel(int index)
    {
        this.mIndex = index;
    }

    /**
     * Array position equals each constant's index, so fromIndex(4) returns HIGH_SC. An index of 6
     * or more falls back to NOT_SET through ArrayUtils.getSafe.
     */
    public static EducationLevel fromIndex(int index)
    {
        return (EducationLevel)ArrayUtils.getSafe(BY_INDEX, index);
    }

    public final int getIndex()
    {
        return this.mIndex;
    }
}
