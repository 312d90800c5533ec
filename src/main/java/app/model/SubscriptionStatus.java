/*
 * Subscription states with lowercase text names, converted in both directions.
 */
package app.model;

public enum SubscriptionStatus {
    ACTIVE("active"), SUSPENDED("suspended"), CANCELLED("cancelled");

    private String mName;

    SubscriptionStatus(String name) {
        this.mName = name;
    }

    public static SubscriptionStatus fromName(String name) {
        SubscriptionStatus status = ACTIVE;
        boolean isActive = status.mName.equals(name);
        // Cleared after the first check so that a name matching none of the three returns null
        // rather than ACTIVE. For example, fromName("cancelled") gives CANCELLED, while null or
        // "Active" gives null.
        status = null;
        if (isActive) {
            status = ACTIVE;
        }

        boolean isSuspended = SUSPENDED.mName.equals(name);
        if (isSuspended) {
            status = SUSPENDED;
        }

        boolean isCancelled = CANCELLED.mName.equals(name);
        if (isCancelled) {
            status = CANCELLED;
        }

        return status;
    }

    public final String getName() {
        return this.mName;
    }
}
