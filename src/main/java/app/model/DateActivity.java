/*
 * Gives each date activity an integer index; fromIndex turns an index back into a constant by its
 * position in valuesByIndex.
 */
package app.model;

public enum DateActivity {
    NOT_SET(0),
    CAFE(1),
    BAR(2),
    DINNER(3),
    CINEMA(4),
    POOL(5),
    DANCING(6),
    MOVIE(7),
    WALK(8),
    GAMES(9),
    NOT_IMPORTANT(10);
    private int mIndex;
    /**
     * Order must mirror the indices above: position 7 is MOVIE and position 10 is NOT_IMPORTANT.
     */
    private static DateActivity[] valuesByIndex = {NOT_SET, CAFE, BAR, DINNER, CINEMA, POOL, DANCING, MOVIE, WALK, GAMES, NOT_IMPORTANT};

    private DateActivity(int index) {
        mIndex = index;
    }

    public final int getIndex() {
        return mIndex;
    }

    public static DateActivity fromIndex(int index) {
        return (DateActivity) ArrayUtils.getSafe(valuesByIndex, index);
    }
}
