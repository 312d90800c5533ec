/*
 * Converts hair colours to integer indices and back by position in valuesByIndex, with NOT_SET at
 * 0.
 */
package app.model;

public enum HairColor {
    NOT_SET(0),
    BLACK(1),
    BROWN(2),
    RED(3),
    BLONDE(4),
    GREY(5),
    OTHER(6);
    private int mIndex;
    private static final HairColor[] valuesByIndex = {NOT_SET, BLACK, BROWN, RED, BLONDE, GREY, OTHER};

    private HairColor(int index) {
        mIndex = index;
    }

    public final int getIndex() {
        return mIndex;
    }

    /**
     * fromIndex(4) reads BLONDE.
     */
    public static HairColor fromIndex(int index) {
        return (HairColor) ArrayUtils.getSafe(valuesByIndex, index);
    }
}
