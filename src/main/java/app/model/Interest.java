/*
 * Hobby interests stored as numeric indexes, converted between index and constant.
 */
package app.model;

public enum Interest
{
    NOT_SET(0),
    MEET_FRIENDS(1),
    COOK(2),
    READ(3),
    WORK_OUT(4),
    PARTY(5),
    COUCH_POTATO(6),
    SHOPPING(7),
    GAME_CONSOLE(8),
    SWITCH_IT_UP(9);
    private static Interest[] BY_INDEX = { NOT_SET, MEET_FRIENDS, COOK, READ, WORK_OUT, PARTY, COUCH_POTATO, SHOPPING, GAME_CONSOLE, SWITCH_IT_UP };
    private int mIndex;

    private Interest(int index) {
        this.mIndex = index;
    }

    /**
     * BY_INDEX is ordered so that each position equals mIndex, which makes fromIndex(x.getIndex())
     * return x for every constant. For example, fromIndex(5) is PARTY, and any index of 10 or more
     * yields NOT_SET through ArrayUtils.getSafe.
     */
    public static app.model.Interest fromIndex(int index) {
        return (app.model.Interest) ArrayUtils.getSafe(BY_INDEX, index);
    }

    public final int getIndex() {
        return this.mIndex;
    }
}
