/*
 * Music genres stored as numeric indexes, running from NOT_SET at 0 to ALL at 11.
 */
package app.model;

public enum MusicGenre
{
    NOT_SET(0),
    BLACK_RB(1),
    HIP_HOP(2),
    REGGAE(3),
    GOA_HARDSTYLE_DUB(4),
    DANCE_HOUSE_ELECTRO(5),
    POP(6),
    GOTHIC_DARKWAVE(7),
    ROCK_INDI(8),
    METAL(9),
    CLASSIC(10),
    ALL(11);
    private static MusicGenre[] BY_INDEX = { NOT_SET, BLACK_RB, HIP_HOP, REGGAE, GOA_HARDSTYLE_DUB, DANCE_HOUSE_ELECTRO, POP, GOTHIC_DARKWAVE, ROCK_INDI, METAL, CLASSIC, ALL };
    private int mIndex;

    private MusicGenre(int index)
    {
        this.mIndex = index;
    }

    /**
     * Index equals array position, so fromIndex(8) returns ROCK_INDI. An index of 12 or more
     * returns NOT_SET through ArrayUtils.getSafe, and a negative index throws.
     */
    public static MusicGenre fromIndex(int index)
    {
        return (MusicGenre)ArrayUtils.getSafe(BY_INDEX, index);
    }

    public final int getIndex()
    {
        return this.mIndex;
    }
}
