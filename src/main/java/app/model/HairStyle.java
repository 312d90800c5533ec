/*
 * Gives each hair style an index from 0 to 7 and resolves an index back through valuesByIndex.
 */
package app.model;

public enum HairStyle {
    NOT_SET(0),
    BOLD(1),
    VERY_SHORT(2),
    SHORT(3),
    BOB(4),
    SHOULDER(5),
    LONG(6),
    TILL_BUM(7);
    private int mIndex;
    /**
     * Kept in index order, so a new style must be appended here with index 8.
     */
    private static final HairStyle[] valuesByIndex = {NOT_SET, BOLD, VERY_SHORT, SHORT, BOB, SHOULDER, LONG, TILL_BUM};

    private HairStyle(int index) {
        mIndex = index;
    }

    public final int getIndex() {
        return mIndex;
    }

    public static HairStyle fromIndex(int index) {
        return (HairStyle) ArrayUtils.getSafe(valuesByIndex, index);
    }
}
