/*
 * Where a notification came from, as returned by Notification2.getSource.
 */
package app.model;

public enum MessageSource {
    POST,
    PROFILE,
    CHAT
}
