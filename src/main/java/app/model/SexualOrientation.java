/*
 * Maps sexual orientations to indices 0 to 3 and back through valuesByIndex; SECRET holds index 0.
 */
package app.model;

public enum SexualOrientation {
    SECRET(0),
    HETERO(1),
    HOMO(2),
    BI(3);
    private int mIndex;
    private static final SexualOrientation[] valuesByIndex = {SECRET, HETERO, HOMO, BI};

    private SexualOrientation(int index) {
        mIndex = index;
    }

    public final int getIndex() {
        return mIndex;
    }

    /**
     * fromIndex(2) reads position 2 of valuesByIndex, HOMO.
     */
    public static SexualOrientation fromIndex(int index) {
        return (SexualOrientation) ArrayUtils.getSafe(valuesByIndex, index);
    }
}
