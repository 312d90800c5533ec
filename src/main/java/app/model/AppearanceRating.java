/*
 * Maps each appearance rating to a stable integer index and back; fromIndex reads the
 * valuesByIndex table, whose positions must match the constructor indices.
 */
package app.model;

public enum AppearanceRating {
    NOT_SET(0),
    VERY_ATTRACTIVE(1),
    ATTRACTIVE(2),
    NORMAL(3),
    GREY(4),
    NOT_A_BEAUTY(5),
    BEAUTIFUL_INSIDE(6);
    private int mIndex;
    /**
     * Position i holds the constant built with index i, so fromIndex(3) reads NORMAL.
     */
    private static final AppearanceRating[] valuesByIndex = {NOT_SET, VERY_ATTRACTIVE, ATTRACTIVE, NORMAL, GREY, NOT_A_BEAUTY, BEAUTIFUL_INSIDE};

    private AppearanceRating(int index) {
        mIndex = index;
    }

    public final int getIndex() {
        return mIndex;
    }


    public static AppearanceRating fromIndex(int index) {
        return (AppearanceRating) ArrayUtils.getSafe(valuesByIndex, index);
    }
}
