/*
 * Numbered colour codes, convertible between index and constant in both directions.
 */
package app.model;

public enum Color
{
    NOT_SET(0),
    BLUE(1),
    BLUE_GREEN(2),
    GREEN(3),
    GREY(4),
    GREY_GREEN(5),
    GREY_BLUE(6),
    GROWN(7),
    OTHER(8);
    private static final Color[] BY_INDEX = { NOT_SET, BLUE, BLUE_GREEN, GREEN, GREY, GREY_GREEN, GREY_BLUE, GROWN, OTHER };
    private int mIndex;

    private Color(int index)
    {
        this.mIndex = index;
    }

    /**
     * BY_INDEX lists the constants in index order, so fromIndex(3) gives GREEN. An index past the
     * end, such as 9, falls back to NOT_SET through ArrayUtils.getSafe, while a negative index
     * throws ArrayIndexOutOfBoundsException.
     */
    public static Color fromIndex(int index)
    {
        return (Color)ArrayUtils.getSafe(BY_INDEX, index);
    }

    public final int getIndex()
    {
        return this.mIndex;
    }
}
