/*
 * Chat message contract: ids and times are primitive longs, while retry count, priority, partner
 * id and group id are wrapper types that can hold null. Both send and markRead return an int and
 * report through a ResultCallback.
 */
package app.model;

public abstract interface ChatMessage
{
    public abstract long getID();
    public abstract long getPostTime();
    public abstract String getText();
    public abstract int send(ResultCallback callback);
    public abstract int markRead(ResultCallback callback);

    public abstract int getKind();

    public abstract UserEntity getSender();

    public abstract boolean isRead();

    public abstract Integer getRetryCount();
    public abstract Integer getPriority();
    public abstract String getSenderName();
    public abstract Long getPartnerId();
    public abstract Long getGroupId();

    public abstract boolean isDelivered();
    public abstract long getDeliveredTime();
}
