/*
 * Maps preferred places to indices 0 to 8 and back through valuesByIndex, whose order mirrors the
 * constructor numbers.
 */
package app.model;

public enum PreferredPlace {
    NOT_SET(0),
    BAR(1),
    COUCH(2),
    KITCHEN(3),
    STADIUM(4),
    THEATRE(5),
    FRIENDS(6),
    FAMILY(7),
    PARTIES(8);
    private int mIndex;
    private static PreferredPlace[] valuesByIndex = {NOT_SET, BAR, COUCH, KITCHEN, STADIUM, THEATRE, FRIENDS, FAMILY,
            PARTIES};

    private PreferredPlace(int index) {
        mIndex = index;
    }

    public final int getIndex() {
        return mIndex;
    }


    /**
     * fromIndex(5) reads THEATRE.
     */
    public static PreferredPlace fromIndex(int index) {
        return (PreferredPlace) ArrayUtils.getSafe(valuesByIndex, index);
    }
}
