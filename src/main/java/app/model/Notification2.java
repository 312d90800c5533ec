/*
 * Notification with content, a kind, a boxed priority and sender id, and a MessageSource. Its read
 * state changes through markAsRead and markAsUnread, both of which report through a
 * ResultCallback.
 */
package app.model;

public interface Notification2 {
    CharSequence getContent();

    long getID();

    int getKind();

    Integer getPriority();

    UserEntity getSender();

    Long getSenderId();

    MessageSource getSource();

    long getTimestamp();

    boolean isRead();

    int markAsRead(ResultCallback resultCallback);

    int markAsUnread(ResultCallback resultCallback);
}
