/*
 * Shared base of the logical combinators: holds a JSON key and an array of child conditions,
 * builds the children recursively from JSON through ConditionFactory.parse, writes them back as
 * {name: [child, ...]}, and compares groups by key and set of children.
 */
package app.filter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parent class to all group conditions (such as and, or and not).
 */
@SuppressWarnings("FieldAccessedSynchronizedAndUnsynchronized")
public abstract class ConditionGroup implements Condition {

    private String mName;

    /**
     * Package-visible so ConditionFactory.containsCondition can walk the tree; null only when the
     * varargs constructor receives null.
     */
    Condition[] children;

    public ConditionGroup(String name, JSONObject json) throws JSONException {
        mName = name;
        parseChildren(json);
    }

    public ConditionGroup(String name, Condition... children) {
        mName = name;
        // The varargs array is stored as given, not copied.
        this.children = children;
    }

    /**
     * JSON-id of this condition group, key used when packing it to JSON.
     */
    @Override
    public final String getName() {
        return mName;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // With null children the result is an empty JSON object, without the key.
        if (children != null) {
            JSONArray childArray = new JSONArray();
            for (Condition child : children) {
                childArray.put(child.toJson());
            }
            json.put(mName, childArray);
        }
        return json;
    }

    private void parseChildren(JSONObject json) throws JSONException {
        // Throws JSONException if the key is missing or an element is not an object; an element
        // with no known key becomes a null child.
        JSONArray childrenArray = json.getJSONArray(mName);
        children = new Condition[childrenArray.length()];
        for (int i = 0; i < childrenArray.length(); i++) {
            children[i] = ConditionFactory.parse(childrenArray.getJSONObject(i));
        }
    }

    /*
        notNull && same class && same name && same children (in any order) => equal
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o == this) {
            result = true;
        } else
            if (o != null && getClass().equals(o.getClass())) {
                ConditionGroup group = (ConditionGroup) o;
                if (this.mName.equals(group.mName)) {
                    // Identical arrays, including both null, count as equal.
                    if (this.children == group.children) {
                        result = true;
                    } else
                        if (this.children != null && group.children != null &&
                                this.children.length == group.children.length) {
                            result = true;
                            for (Condition a : this.children) {
                                boolean matched = false;
                                for (Condition b : group.children) {
                                    if (a.equals(b)) {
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

}
