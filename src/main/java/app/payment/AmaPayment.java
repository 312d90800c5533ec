/*
 * Holds an immutable record of one purchase result and converts it to and from a JSONObject tagged
 * with type "ama". fromJson is the only way to build one: it reads the keys, turns the status and
 * item type names into enums, and passes everything to the private constructor. getValue
 * serializes back through toJson. equals and hashCode compare every field, so two records with the
 * same values count as the same item.
 */
package app.payment;

import app.model.Item;
import app.user.LrBackendLog;
import app.util.LiveUpdateHost;

import org.json.JSONException;
import org.json.JSONObject;

public final class AmaPayment implements LiveUpdateHost, Item {

    /**
     * Must be non-null when toJson runs, since it calls status.getName() directly; fromJson always
     * supplies one because PurchaseStatus.fromName never returns null.
     */
    private final PurchaseStatus status;

    private final String mappedSku;
    private final String desc;

    private final String provider;
    private final String price;
    private final String title;
    private final String sku;
    private final ItemType itemType;

    /**
     * Builds a fresh JSONObject on every call; the result is null if building it threw
     * JSONException.
     */
    @Override
    public final Object getValue() {
        return this.toJson();
    }

    private AmaPayment(String mappedSku, String provider, String desc, String price, String title,
                       String sku, ItemType itemType, PurchaseStatus status) {
        this.mappedSku = mappedSku;

        // Drops a leading "CHANNEL_", so "CHANNEL_ABC" is stored as "ABC" and other values are
        // kept as given, and toJson writes the stored form. provider must be non-null here, which
        // fromJson ensures because getString throws on a missing key.
        if (provider.startsWith("CHANNEL_"))
            this.provider = provider.substring("CHANNEL_".length());
        else
            this.provider = provider;

        this.desc = desc;
        this.price = price;
        this.title = title;
        this.itemType = itemType;
        this.status = status;
        this.sku = sku;
    }

    private JSONObject toJson() {
        try {
            JSONObject o = new JSONObject();
            o.put("type", "ama");
            o.put("mappedSKU", mappedSku);
            o.put("provider", provider);
            // putOpt leaves the key out when the value is null, so only type, mappedSKU, provider
            // and status are always written.
            o.putOpt("desc", desc);
            o.putOpt("price", price);
            o.putOpt("title", title);
            o.putOpt("sku", sku);
            o.putOpt("itemType", itemType != null ? itemType.getName() : null);
            o.put("status", status.getName());

            return o;
        }
        catch (JSONException e) {
            return null;
        }
    }

    public static AmaPayment fromJson(JSONObject o) {
        try {
            // A different type tag gives null without logging, while a missing type key throws and
            // is logged in the catch below.
            if (!"ama".equals(o.getString("type")))
                return null;

            String mappedSku = o.getString("mappedSKU");
            String provider = o.getString("provider");
            // optString returns "" for a missing key, so desc, price, title and sku are never null
            // after fromJson.
            String desc = o.optString("desc");
            // Unrecognised status names become INVALID_ITEM instead of failing.
            PurchaseStatus status = PurchaseStatus.fromName(o.getString("status"));
            String price = o.optString("price");
            String title = o.optString("title");
            String sku = o.optString("sku");
            // A missing itemType reads as "", which ItemType.fromName maps to TYPE_UNKNOWN, so a
            // record written with a null itemType comes back as TYPE_UNKNOWN.
            ItemType itemType = ItemType.fromName(o.optString("itemType"));

            return new AmaPayment(mappedSku, provider, desc, price, title, sku, itemType, status);
        } catch (JSONException e) {
            LrBackendLog.logError("SamsungPayment.deserialize", e);
            return null;
        }
    }

    /**
     * Mixes each field's hash with the multiplier 31, with a null field counting as 0. It uses the
     * same fields that equals checks, so equal records always hash alike.
     */
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((desc == null) ? 0 : desc.hashCode());
        result = prime * result + ((mappedSku == null) ? 0 : mappedSku.hashCode());
        result = prime * result + ((price == null) ? 0 : price.hashCode());
        result = prime * result + ((provider == null) ? 0 : provider.hashCode());
        result = prime * result + ((sku == null) ? 0 : sku.hashCode());
        result = prime * result + ((status == null) ? 0 : status.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        result = prime * result + ((itemType == null) ? 0 : itemType.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AmaPayment other = (AmaPayment) obj;
        if (desc == null) {
            if (other.desc != null)
                return false;
        } else if (!desc.equals(other.desc))
            return false;
        if (mappedSku == null) {
            if (other.mappedSku != null)
                return false;
        } else if (!mappedSku.equals(other.mappedSku))
            return false;
        if (price == null) {
            if (other.price != null)
                return false;
        } else if (!price.equals(other.price))
            return false;
        if (provider == null) {
            if (other.provider != null)
                return false;
        } else if (!provider.equals(other.provider))
            return false;
        if (sku == null) {
            if (other.sku != null)
                return false;
        } else if (!sku.equals(other.sku))
            return false;
        // Enum fields are compared by identity, which also covers the case where both are null.
        if (status != other.status)
            return false;
        if (title == null) {
            if (other.title != null)
                return false;
        } else if (!title.equals(other.title))
            return false;
        if (itemType != other.itemType)
            return false;
        return true;
    }

    @Override
    public final String toString() {
        return "AmaPayment [mMappedSKU=" + mappedSku + ", mProvider=" + provider
                + ", mDesc=" + desc + ", mPrice=" + price + ", mTitle=" + title + ", mSku=" + sku
                + ", mType=" + itemType + ", mStatus=" + status + "]";
    }

}
