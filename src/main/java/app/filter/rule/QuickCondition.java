/*
 * Matches a Message when it accepts at least one of the held quick-type bytes, and serializes
 * those bytes as a JSON array under "quick". Instances come either from that JSON array or from a
 * byte list in which -1 selects the whole QUICK_TYPES set. Equality compares the held bytes
 * without regard to order.
 */
package app.filter.rule;

import app.filter.Condition;
import app.filter.HybridCondition;
import app.filter.SimpleCondition;
import app.model.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Filters quick messages according to their quick type, described in the constructor's docs */
public final class QuickCondition implements SimpleCondition, HybridCondition {

    public static final String ID = "quick";
    /** quick types: 1, 2, 3, 5, 6, 7, 8, 9 */
    @SuppressWarnings("PointlessBitwiseExpression")
    public static final byte[] QUICK_TYPES =
            new byte[]{1, 2, 3, 5, 6, 7, 8, 9};

    /**
     * Set once by a constructor; the JSON path may leave it empty, and then matches always returns
     * false.
     */
    private byte[] quickTypes;

    public QuickCondition(JSONObject json) throws JSONException {
        parseQuickTypes(json);
    }

    /**
     * @param quickTypes array of quick types; if it contains -1, all of
     *                   {@link QuickCondition#QUICK_TYPES} are used
     */
    public QuickCondition(byte... quickTypes) {
        // An empty or null list is rejected; a -1 anywhere replaces the whole list, so (3, -1)
        // yields all eight values of QUICK_TYPES.
        if (quickTypes == null || quickTypes.length == 0) {
            throw new IllegalArgumentException("At least one quick type must be specified");
        } else {
            for (byte quick : quickTypes) {
                if (quick == -1) {
                    this.quickTypes = QUICK_TYPES;
                    break;
                }
            }
            if (this.quickTypes == null) {
                // Without -1 the caller's array itself is kept, not a copy.
                this.quickTypes = quickTypes;
            }
        }
    }

    @Override
    public final String getName() {
        return ID;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        for (byte quickType : quickTypes) {
            array.put(quickType);
        }
        json.put(ID, array);
        return json;
    }

    @Override
    public final boolean matches(Object o) {
        if (o instanceof Message) {
            // Stops at the first type the message accepts.
            for (byte quickType : quickTypes) {
                if (((Message) o).accepts(quickType)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean equals(Object o) {
        boolean result = false;

        if (o == this) {
            result = true;
        } else if (o != null && getClass().equals(o.getClass())) {
            if (ID.equals(((Condition)o).getName())) {
                QuickCondition condition = (QuickCondition) o;
                // The same array reference, as when both instances used -1 and share QUICK_TYPES,
                // is equal without scanning.
                if (this.quickTypes == condition.quickTypes) {
                    result = true;
                } else
                if (this.quickTypes != null && condition.quickTypes != null &&
                        this.quickTypes.length == condition.quickTypes.length) {

                    result = true;
                    // Each byte here must appear somewhere in the other array of equal length, so
                    // {1, 2} equals {2, 1}.
                    for (int i = 0; i < this.quickTypes.length; i++) {
                        boolean matched = false;
                        for (int j = 0; j < condition.quickTypes.length; j++) {
                            if (this.quickTypes[i] == condition.quickTypes[j]) {
                                matched = true;
                                break;
                            }
                        }
                        if (!matched) {
                            result = false;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /** @throws org.json.JSONException if the JSON does not hold an array of numbers under the key */
    private void parseQuickTypes(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray(ID);
        quickTypes = new byte[array.length()];
        for (int i = 0; i < quickTypes.length; i++) {
            // Each number is narrowed to a byte, so 300 becomes 44; -1 is stored as it is here,
            // not expanded to QUICK_TYPES.
            quickTypes[i] = (byte) array.getInt(i);
        }
    }
}
