/*
 * Lists the possible outcomes of a purchase with the names used for them in JSON, converting
 * between the two.
 */
package app.payment;

public enum PurchaseStatus {
    CANCELLED           ("cancelled"),
    FAILED              ("failed"),
    SUCCEEDED           ("succeeded"),
    ALREADY_ENTITLED    ("already_entitled"),
    INVALID_ITEM        ("invalid_item");

    private final String mName;

    PurchaseStatus(String name) {
        mName = name;
    }

    public final String getName() {
        return mName;
    }

    /**
     * Any unrecognised or null name yields INVALID_ITEM, and "invalid_item" reaches it through the
     * same fallback, so the result is never null.
     */
    public static PurchaseStatus fromName(String s) {
        if ("cancelled".equals(s))
            return CANCELLED;
        else if ("failed".equals(s))
            return FAILED;
        else if ("succeeded".equals(s))
            return SUCCEEDED;
        else if ("already_entitled".equals(s))
            return ALREADY_ENTITLED;

        return INVALID_ITEM;
    }
}
