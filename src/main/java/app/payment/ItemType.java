/*
 * Lists the item kinds a payment can carry, each with the name used for it in JSON; getName gives
 * that name and fromName maps it back.
 */
package app.payment;

public enum ItemType {
    TYPE_CONSUMABLE             ("consumable"),
    TYPE_ENTITLED               ("entitled"),
    TYPE_ENTITLED_UNTIL_CONSUMED("entitle_cons"),
    TYPE_SUBSCRIPTION           ("subscription"),
    TYPE_UNKNOWN                ("unknown");

    private final String mName;

    ItemType(String name) {
        mName = name;
    }

    public final String getName() {
        return mName;
    }

    /**
     * null stays null, while any other unrecognised string, including "", becomes TYPE_UNKNOWN;
     * "unknown" itself also reaches it through the final branch.
     */
    public static ItemType fromName(String s) {
        if (s == null)
            return null;
        else if ("consumable".equals(s))
            return TYPE_CONSUMABLE;
        else if ("entitled".equals(s))
            return TYPE_ENTITLED;
        else if ("entitle_cons".equals(s))
            return TYPE_ENTITLED_UNTIL_CONSUMED;
        else if ("subscription".equals(s))
            return TYPE_SUBSCRIPTION;
        else
            return TYPE_UNKNOWN;
    }
}
