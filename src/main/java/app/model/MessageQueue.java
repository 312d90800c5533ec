/*
 * Message queue returned by ChatSession for a UserEntity or a Marker. Every enqueue method takes a
 * ResultCallback and returns an int. MessageListener objects added here receive messages, group
 * messages and ActivityState changes, and getConversation exposes the Conversation with its Marker
 * and participants.
 */
package app.model;

import app.filter.HybridCondition;

import java.util.ArrayList;

public interface MessageQueue {
    int enqueueChatMessage(HybridCondition condition, int i, int i2, boolean z, boolean z2, boolean z3, ResultCallback resultCallback);

    int enqueueMessage(HybridCondition condition, int i, boolean z, boolean z2, boolean z3, ResultCallback resultCallback);

    int enqueueMessagePair(HybridCondition condition, HybridCondition condition2, int i, int i2, boolean z, boolean z2, boolean z3, ResultCallback resultCallback);

    /**
     * Same shape as enqueueMessagePair but without its two int arguments.
     */
    int enqueueMessagePairShort(HybridCondition condition, HybridCondition condition2, boolean z, boolean z2, boolean z3, ResultCallback resultCallback);

    int enqueueUserMessage(UserEntity userEntity, ResultCallback resultCallback);

    int enqueueTextMessage(String str, Failure failure, Long l, ResultCallback resultCallback);

    void addListener(MessageListener messageListener);

    void setActivity(ActivityState activityState);

    void removeListener(MessageListener messageListener);

    int markRead(ArrayList arrayList);

    Conversation getConversation();

    ArrayList getMessages();

    void clearMessages();
}
