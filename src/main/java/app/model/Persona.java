/*
 * Persona types indexed 1 to 5 and 11 to 16; no constant uses 6 to 10.
 */
package app.model;

public enum Persona
{
    NOT_SET(0),
    BUSINESS_MAN(1),
    MACHO(2),
    RELAXED_MAN(3),
    HIPSTER_MAN(4),
    LOVEBUG_MAN(5),
    BUSINESS_WOMAN(11),
    NITCH(12),
    PRINCESS(13),
    HIPSTER_WOMAN(14),
    RELAXED_WOMAN(15),
    LOVEBUG_WOMAN(16);
    // Indexed by persona index; the unused indices 6 to 10 map to NOT_SET.
    private static final Persona[] BY_INDEX = { NOT_SET, BUSINESS_MAN, MACHO, RELAXED_MAN, HIPSTER_MAN, LOVEBUG_MAN,
            NOT_SET, NOT_SET, NOT_SET, NOT_SET, NOT_SET,
            BUSINESS_WOMAN, NITCH, PRINCESS, HIPSTER_WOMAN, RELAXED_WOMAN, LOVEBUG_WOMAN };
    private int mIndex;

    private Persona(int index)
    {
        this.mIndex = index;
    }

    /**
     * fromIndex(13) returns PRINCESS, fromIndex(8) returns NOT_SET from the gap, and 17 or more
     * also falls back to NOT_SET. Every constant round-trips through getIndex.
     */
    public static Persona fromIndex(int index)
    {
        return (Persona)ArrayUtils.getSafe(BY_INDEX, index);
    }

    public final int getIndex()
    {
        return this.mIndex;
    }
}
