/*
 * Delivery states passed to ResultCallback.onResult alongside the result.
 */
package app.model;

public enum MessageStatus {
    NOT_RECEIVED,
    RECEIVED,
    PENDING,
    DELIVERED,
    DELIVERED_FROM_LOCAL,
    ERROR
}
