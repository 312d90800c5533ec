/*
 * Parses the server's subscription list into immutable holders of one status each, and writes such
 * a list back in the same {"list":[{"status":...}]} shape. parseList reads stored text through
 * parseObject.
 */
package app.user.subscription;

import app.model.Subscribable;
import app.model.SubscriptionStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A subscription of the current user as the server reports it under "subscription":
 * {"list":[{"status":"active"}, ...]}, the newest last.
 */
public final class ActiveSubscription implements Subscribable {
    private final SubscriptionStatus status;

    private ActiveSubscription(SubscriptionStatus status) {
        this.status = status;
    }

    @Override
    public SubscriptionStatus getSubscriptionStatus() {
        return status;
    }

    public ActiveSubscription copy() {
        return new ActiveSubscription(status);
    }

    @Override
    public boolean equals(Object o) {
        // Statuses are compared with ==, so two holders are equal only when they hold the same
        // status object, or both hold null.
        return o instanceof ActiveSubscription && ((ActiveSubscription) o).status == status;
    }

    @Override
    public int hashCode() {
        return status == null ? 0 : status.hashCode();
    }

    /** The subscriptions of a "subscription" object; null when there is none. */
    public static ArrayList parseObject(JSONObject json) {
        if (json == null) {
            return null;
        }
        // A missing "list", or one that is not an array, gives an empty list; null is returned
        // only when the object itself is missing.
        JSONArray list = json.optJSONArray("list");
        ArrayList result = new ArrayList();
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject entry = list.optJSONObject(i);
                // Entries that are not objects are skipped, and an object without "status" passes
                // the empty string to fromName.
                if (entry != null) {
                    result.add(new ActiveSubscription(SubscriptionStatus.fromName(entry.optString("status"))));
                }
            }
        }
        return result;
    }

    /** The subscriptions of a stored "subscription" object text; null when it does not parse. */
    public static ArrayList parseList(String json) {
        try {
            // Null text gives null without parsing, and text that is not a JSON object is caught
            // here.
            return json != null ? parseObject(new JSONObject(json)) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject listToJson(ArrayList subscriptions) throws JSONException {
        JSONArray list = new JSONArray();
        for (Object o : subscriptions) {
            SubscriptionStatus status = ((ActiveSubscription) o).status;
            // A null status is put as null, which org.json treats as removing the key, so that
            // entry is written as {}.
            list.put(new JSONObject().put("status", status != null ? status.getName() : null));
        }
        return new JSONObject().put("list", list);
    }
}
