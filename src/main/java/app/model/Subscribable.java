/*
 * Anything with a SubscriptionStatus, read through getSubscriptionStatus.
 */
package app.model;

public interface Subscribable {
    public SubscriptionStatus getSubscriptionStatus();
}
