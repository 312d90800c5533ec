/*
 * Converts body types to and from integer indices, with NOT_SET at 0 and the lookup table kept in
 * the same order as the constructor numbers.
 */
package app.model;

public enum BodyType {
    NOT_SET(0),
    SLENDER(1),
    NORMAL(2),
    ATHLETIC(3),
    MUSCLE(4),
    CHOCOLATE_LOVER(5),
    FULL_FIGURED(6);
    private int mIndex;
    private static final BodyType[] valuesByIndex = {NOT_SET, SLENDER, NORMAL, ATHLETIC, MUSCLE, CHOCOLATE_LOVER, FULL_FIGURED};

    private BodyType(int index) {
        mIndex = index;
    }

    public final int getIndex() {
        return mIndex;
    }

    /**
     * fromIndex(3) reads position 3 of valuesByIndex, ATHLETIC.
     */
    public static BodyType fromIndex(int index) {
        return (BodyType) ArrayUtils.getSafe(valuesByIndex, index);
    }
}
