/*
 * A count arrives through receiveValue and a message list through receiveList, in either order.
 * Each stores its part and then calls tryComplete. An ERROR on either side ends the merge and only
 * clears the dirty flag. Two DELIVERED statuses apply count and list together. After done is set,
 * any further results are ignored.
 */
package app.user;

import app.model.MessageStatus;

import java.util.ArrayList;

// Waits for both the count and the chat list before applying them to the chat count.
final class ChatResultMerger {
    final LiveUpdateBO owner;
    private final ChatCountImpl chatCount;
    private MessageStatus firstStatus;
    private MessageStatus secondStatus;
    private Integer firstValue;
    private ArrayList secondValue;
    private boolean done;

    public ChatResultMerger(LiveUpdateBO owner, ChatCountImpl chatCount) {
        this.owner = owner;
        this.chatCount = chatCount;
    }

    public final synchronized void receiveValue(Integer value, MessageStatus status) {
        if (!this.done) {
            this.firstStatus = status;
            this.firstValue = value;
            tryComplete();
        }
    }

    public final synchronized void receiveList(ArrayList list, MessageStatus status) {
        if (!this.done) {
            this.secondStatus = status;
            this.secondValue = list;
            tryComplete();
        }
    }

    private synchronized void tryComplete() {
        if (!this.done) {
            // An ERROR finishes the merge even if the other result has not arrived. A DELIVERED
            // status with the other status still null waits.
            if ((this.firstStatus == MessageStatus.ERROR) || (this.secondStatus == MessageStatus.ERROR)) {
                this.done = true;
                this.chatCount.dirty = false;
            } else if ((this.firstStatus == MessageStatus.DELIVERED) && (this.secondStatus == MessageStatus.DELIVERED)) {
                this.done = true;
                // replaceChats throws outside an edit, so beginEdit must come first. endEdit then
                // decides whether to notify listeners.
                this.chatCount.beginEdit();
                this.chatCount.replaceChats(this.firstValue.intValue(), this.secondValue);
                this.chatCount.dirty = false;
                this.chatCount.endEdit();
            }
        }
    }
}
