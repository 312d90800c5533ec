/*
 * Maps the two genders to indices 1 and 2 and back through valuesByIndex.
 */
package app.model;

public enum Gender {
    MAN(1),
    WOMAN(2);
    /**
     * Position 0 holds null so that each constant sits at the position equal to its index.
     */
    private static final Gender[] valuesByIndex = {null, MAN, WOMAN};
    private int mIndex;

    private Gender(int index) {
        mIndex = index;
    }

    public final int getIndex() {
        return mIndex;
    }

    public static Gender fromIndex(int index) {
        return (Gender) ArrayUtils.getSafe(valuesByIndex, index);
    }
}
