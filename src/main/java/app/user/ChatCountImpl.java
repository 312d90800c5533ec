/*
 * Holds a chat count plus recent messages in two lists: chats, and displayChats, which is kept
 * only while primaryType.isEnabled(). Changes run inside edits: beginEdit snapshots the count and
 * both lists at the outermost level, addCount and replaceChats require an open edit, and endEdit
 * notifies listeners once the outermost edit closes on a valid object whose count or list differs
 * from the snapshot. During an edit, getItems returns the snapshot. invalidate marks the data
 * stale and records the count, so a later replaceChats can swap that part for a fresh total.
 */
package app.user;

import app.model.ChatFilter;
import app.model.FilterItem;
import app.model.FilterListener;
import app.model.GroupMessage;
import app.model.Message;
import app.model.TextMessage;
import app.model.UserEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class ChatCountImpl extends ChatFilter {
    private final List listeners;
    final LinkedList chats = new LinkedList();
    final FilterItem primaryType;
    final FilterItem secondaryType;
    boolean dirty;
    /**
     * Cleared by invalidate and set again by replaceChats. endEdit notifies only while it is true.
     */
    boolean valid = true;
    final String mName;
    final LiveUpdateBO owner;
    private int count;
    /**
     * Nesting depth of beginEdit calls. Mutators throw when it is 0.
     */
    private int editDepth;
    /**
     * Count at the last invalidate, subtracted again by replaceChats.
     */
    private int invalidatedCount;
    private int countBackup;
    private LinkedList backupChats;
    final LinkedList displayChats = new LinkedList();
    private LinkedList backupDisplayChats;

    protected ChatCountImpl(LiveUpdateBO owner, String mName, FilterItem primaryType, FilterItem secondaryType, int count, List listeners) {
        this.owner = owner;
        this.mName = mName;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        this.listeners = listeners;
        this.count = count;
    }

    @Override
    public final String getName() {
        return this.mName;
    }

    @Override
    public final FilterItem getFirstItem() {
        return this.primaryType;
    }

    @Override
    public final FilterItem getSecondItem() {
        return this.secondaryType;
    }

    @Override
    public final int getCount() {
        return this.count;
    }

    public final synchronized void addCount(int delta) {
        if (this.editDepth == 0) {
            throw new IllegalArgumentException("ChatCount object must be in edit mode to update the count");
        }
        this.count += delta;
    }

    public final synchronized void replaceChats(int newCount, ArrayList newChats) {
        if (this.editDepth == 0) {
            throw new IllegalArgumentException("ChatCount object must be in edit mode to update the count (valid)");
        }
        // Example: invalidate at count 5, then addCount(2) gives 7, and replaceChats(4) gives 7 -
        // 5 + 4 = 6, so changes made after invalidate are kept. If invalidate was never called,
        // invalidatedCount is 0 and newCount is added on top.
        this.count = (this.count - this.invalidatedCount + newCount);
        synchronized (this.chats) {
            this.chats.clear();
            this.chats.addAll(newChats);
        }
        // The display list mirrors the new chats only while the primary type is enabled.
        if (this.primaryType.isEnabled()) {
            synchronized (this.displayChats) {
                this.displayChats.clear();
                this.displayChats.addAll(newChats);
            }
        }
        this.dirty = false;
        this.valid = true;
    }

    @Override
    public final synchronized void invalidate() {
        this.valid = false;
        this.invalidatedCount = this.count;
    }

    /**
     * Returns a copy, never the internal list. During an open edit it returns the pre-edit
     * snapshot. The lock on this is taken before the lock on the list, the same order endEdit
     * uses.
     */
    @Override
    public final List getItems() {
        if (this.primaryType.isEnabled()) {
            synchronized (this) {
                if (this.editDepth > 0) {
                    return (List) this.backupDisplayChats.clone();
                }
                synchronized (this.displayChats) {
                    LinkedList displayCopy = (LinkedList) this.displayChats.clone();
                    return displayCopy;
                }
            }
        }
        synchronized (this) {
            if (this.editDepth > 0) {
                return (List) this.backupChats.clone();
            }
            synchronized (this.chats) {
                LinkedList chatsCopy = (LinkedList) this.chats.clone();
                return chatsCopy;
            }
        }
    }

    public final synchronized void beginEdit() {
        // Only the outermost beginEdit takes snapshots, so nested edits compare against the state
        // from before the first one.
        if (this.editDepth == 0) {
            this.countBackup = this.count;
            this.backupChats = ((LinkedList) this.chats.clone());
            this.backupDisplayChats = ((LinkedList) this.displayChats.clone());
        }
        this.editDepth += 1;
    }

    // Notifies the listeners when the outermost edit changed the count or the lists.
    public final synchronized void endEdit() {
        // Starts as true, so a changed count alone is enough to notify.
        boolean changed = true;
        this.editDepth -= 1;
        if ((this.editDepth == 0) && (this.valid)) {
            if (this.count == this.countBackup) {
                boolean chatsChanged;
                synchronized (this.chats) {
                    chatsChanged = !sameChats(this.chats, this.backupChats);
                }
                // When the display list is in use, its comparison alone decides. Otherwise the
                // chats comparison decides.
                if (this.primaryType.isEnabled()) {
                    synchronized (this.displayChats) {
                        if (sameChats(this.displayChats, this.backupDisplayChats)) {
                            changed = false;
                        }
                    }
                } else {
                    changed = chatsChanged;
                }
            }
            if (changed) {
                // Listeners are called in list order, and null entries are skipped.
                Iterator iterator = this.listeners.iterator();
                while (iterator.hasNext()) {
                    FilterListener listener = (FilterListener) iterator.next();
                    if (listener != null) {
                        listener.onFilterChanged(this);
                    }
                }
            }
        }
    }

    // Compares two lists by message ID; an empty list counts as equal to a missing one.
    private static boolean sameChats(LinkedList current, LinkedList backup) {
        boolean same = true;
        // Stays true for the same reference, for an empty backup with a null current, or for a
        // null backup with an empty current. Otherwise, if exactly one side is null the lists
        // differ.
        if ((current != backup) && ((backup == null) || (backup.size() != 0) || (current != null))
                && ((backup != null) || (current == null) || (current.size() != 0))) {
            if (((backup != null) && (current == null)) || ((backup == null) && (current != null))) {
                same = false;
            } else {
                // Lists of equal size are compared pairwise by getID with ==. Example: [A,B]
                // against [A,B] is the same, and [A,B] against [A,C] differs at the second
                // element.
                if (current.size() == backup.size()) {
                    ListIterator currentIterator = current.listIterator();
                    ListIterator backupIterator = backup.listIterator();
                    // Returns true once current runs out with every ID equal. The first mismatch,
                    // or a size difference, falls through to false.
                    do {
                        if (!currentIterator.hasNext()) {
                            return true;
                        }
                    }
                    while (((Message) currentIterator.next()).getID() == ((Message) backupIterator.next()).getID());
                }
                same = false;
            }
        }
        return same;
    }

    // Keeps one message per user in the list, newest first, at most 10 entries.
    final boolean addChat(Message message, LinkedList list) {
        boolean result = false;
        // The user is the sender of a TextMessage or the first member of a GroupMessage.
        UserEntity user = statusOf(message);
        synchronized (list) {
            ListIterator iterator = list.listIterator();
            boolean removed = false;
            while (iterator.hasNext()) {
                // Earlier entries are treated as the same user when their users have equal
                // getCreatedTime. All such entries are removed.
                if (statusOf((Message) iterator.next()).getCreatedTime() != user.getCreatedTime()) continue;
                iterator.remove();
                removed = true;
            }
            // Returns false when an entry was replaced, or when the list was full at size count
            // (count then grows by 1). Returns true otherwise. Example: count 3 with 3 entries and
            // a new user gives count 4 and false. Count 5 with 2 entries gives true.
            if (removed) {
            } else {
                if ((!removed) && (list.size() == this.count)) {
                    this.count += 1;
                } else {
                    result = true;
                }
            }
            insertSorted(message, list);
            // Caps the list at 10 entries, dropping the oldest at the tail.
            while (list.size() > 10) {
                list.removeLast();
            }
        }
        return result;
    }

    /**
     * Keeps the list ordered newest first by getTime. A message with the same getID replaces the
     * existing entry in place, and a message with an equal time goes after the existing ones.
     * Example: times [30,20,10] plus a message at time 25 gives [30,25,20,10].
     */
    static void insertSorted(Message message, LinkedList list) {
        boolean inserted = false;
        synchronized (list) {
            ListIterator iterator = list.listIterator();
            while (iterator.hasNext()) {
                Message current = (Message) iterator.next();
                if (current.getID() != message.getID()) {
                    if (message.getTime() > current.getTime()) {
                        // Steps back over current, so add places the new message before it.
                        iterator.previous();
                        iterator.add(message);
                        inserted = true;
                        break;
                    }
                } else {
                    iterator.set(message);
                    inserted = true;
                    break;
                }
            }
            // Appended when the message is older than every entry or the list is empty.
            if (!inserted) {
                list.addLast(message);
                while (list.size() > 10) {
                    list.removeLast();
                }
            }

            return;
        }
    }

    private static UserEntity statusOf(Message message) {
        UserEntity user;
        if ((message instanceof TextMessage)) {
            user = ((TextMessage) message).getSender();
        } else if ((message instanceof GroupMessage)) {
            user = ((GroupMessage) message).getMembers()[0];
        } else {
            user = null;
        }
        return user;
    }
}
