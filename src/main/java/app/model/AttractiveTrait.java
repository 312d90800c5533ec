/*
 * Pairs each attractive trait with an integer index and resolves an index back to a constant
 * through the valuesByIndex table handed to ArrayUtils.getSafe.
 */
package app.model;

public enum AttractiveTrait {
    NOT_SET(0),
    FIT_APPEARANCE(1),
    SPORTY(2),
    BOOBS(3),
    BROAD_SHOULDERS(4),
    TATTOOS_PIERCINGS(5),
    HUMOR_CHARM(6),
    SELF_CONFIDENCE(7),
    SUCCESS(8),
    INTELLIGENCE(9),
    PERKY_LIPS(10),
    POSITIVE_VIBRATIONS(11);
    /**
     * Listed in index order, so a new trait must be appended at the position equal to its
     * constructor number; fromIndex(10) reads PERKY_LIPS.
     */
    private static AttractiveTrait[] valuesByIndex =
            {NOT_SET, FIT_APPEARANCE, SPORTY, BOOBS, BROAD_SHOULDERS, TATTOOS_PIERCINGS, HUMOR_CHARM, SELF_CONFIDENCE,
                    SUCCESS, INTELLIGENCE, PERKY_LIPS, POSITIVE_VIBRATIONS};
    private int mIndex;

    private AttractiveTrait(int index) {
        mIndex = index;
    }

    public final int getIndex() {
        return mIndex;
    }

    public static AttractiveTrait fromIndex(int index) {
        return (AttractiveTrait) ArrayUtils.getSafe(valuesByIndex, index);
    }
}
