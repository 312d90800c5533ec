/*
 * Message with a sender, a sent time, a boxed retry count and a send operation.
 */
package app.model;

public interface TextMessage extends Message {
    Integer getRetryCount();

    UserEntity getSender();

    long getSentTime();

    int send(ResultCallback resultCallback);
}
