/*
 * Base for chat messages that holds the id, text, sender name, time, a kind byte and two user ids.
 * Every field except chat is final; ChatApi.parseMessages assigns chat after parsing.
 */
package app.user;

import app.model.Message;
import app.model.MessageQueue;

public abstract class ChatMessageBase implements Message {
    MessageQueue chat;
    final long messageId;
    final String text;
    final String subtitle;
    final long time;
    private final byte kind;
    final Long fromUserId;
    final Long toUserId;

    public ChatMessageBase(MessageQueue chat, long messageId, String text, String subtitle, long time, byte kind, Long fromUserId, Long toUserId) {
        this.chat = chat;
        this.messageId = messageId;
        this.text = text;
        this.subtitle = subtitle;
        this.time = time;
        this.kind = kind;
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
    }

    @Override
    public final long getID() {
        return this.messageId;
    }

    @Override
    public final String getText() {
        return this.text;
    }

    @Override
    public final String getSenderName() {
        return this.subtitle;
    }

    @Override
    public final long getTime() {
        return this.time;
    }

    /**
     * True only when visitorType equals the kind byte given at construction.
     */
    @Override
    public final boolean accepts(byte visitorType) {
        return this.kind == visitorType;
    }

    /**
     * Returns fromUserId; this boxed value can be null.
     */
    @Override
    public final Long getPartnerId() {
        return this.fromUserId;
    }

    /**
     * Returns toUserId, which getGroupId exposes; it can be null.
     */
    @Override
    public final Long getGroupId() {
        return this.toUserId;
    }
}
