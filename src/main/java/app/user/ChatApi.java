/*
 * Tracks the chats the current user has open and routes incoming server data into them.
 * createMessageQueue and createMarkerQueue first look for an open chat with the same partner or
 * marker; if none exists, they build a ChatRoom and register a new ChatController through
 * startChat. parseMessages and parseTextEditingStatus walk JSON arrays from the server and hand
 * each entry to the open chat whose participants match, comparing users by getCreatedTime. Each
 * method that reads or changes openChats does so while holding chatsLock. Opening a chat requires
 * a logged-in current user.
 */
package app.user;

import app.error.ResponseParseException;
import app.model.ActivityState;
import app.model.ChatSession;
import app.model.Conversation;
import app.model.GroupMessage;
import app.model.Marker;
import app.model.Message;
import app.model.MessageListener;
import app.model.MessageQueue;
import app.model.TextMessage;
import app.model.UserEntity;
import app.util.LiveUpdateHost;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatApi implements LiveUpdateHost, ChatSession {
    /**
     * Holds ChatController instances and is read through the MessageQueue interface; every method
     * of this class that touches it holds chatsLock.
     */
    ArrayList openChats;
    /**
     * Monitor that guards openChats; getChatsSnapshot returns a copy so callers can iterate
     * without it.
     */
    Object chatsLock;
    private ArrayList pendingChats;
    private final AppFormats appContext;
    private final UserCache userStore;

    protected ChatApi(AppFormats appContext, UserCache userStore) {
        openChats = new ArrayList();
        chatsLock = new Object();
        pendingChats = new ArrayList();
        this.appContext = appContext;
        this.userStore = userStore;
    }

    /**
     * Registers the new controller, then wakes the presence tracker. Removing any pending post of
     * chatActionTask before posting it again leaves only one run queued. Participants that are
     * ExtendedUser are marked stale afterwards.
     */
    private MessageQueue startChat(Conversation room) {
        if (!this.appContext.getCurrentUser().isLoggedIn()) {
            throw new IllegalArgumentException("The user must be logged in when opening a chat.");
        }
        ChatController chat = new ChatController(this.appContext, this, room);
        synchronized (this.chatsLock) {
            openChats.add(chat);
        }
        // getPresenceTracker must return a LiveUpdateBO, or this cast throws ClassCastException.
        LiveUpdateBO presence = (LiveUpdateBO) this.appContext.getPresenceTracker();
        presence.handler.removeCallbacks(presence.chatActionTask);
        presence.handler.post(presence.chatActionTask);
        // Marker chats are built with null users, so they skip this loop.
        if (room.getParticipants() != null) {
            for (UserEntity p : room.getParticipants())
                if (p instanceof ExtendedUser)
                    ((ExtendedUser) p).markStale();
        }
        return chat;
    }

    @Override
    public final MessageQueue createMessageQueue(UserEntity partner) {
        if (!this.appContext.getCurrentUser().isLoggedIn()) {
            throw new IllegalArgumentException("The user must be logged in when opening a chat.");
        }
        synchronized (this.chatsLock) {
            for (Object obj : openChats) {
                MessageQueue chat = (MessageQueue) obj;
                Conversation conv = chat.getConversation();
                if (conv.getParticipants() != null
                        && conv.getParticipants().length == 1
                        && conv.getParticipants()[0].getCreatedTime() == partner.getCreatedTime()) {
                    return chat;
                }
            }
        }
        ChatRoom newRoom = new ChatRoom(this, new UserEntity[]{partner}, null);
        return this.startChat(newRoom);
    }

    @Override
    public final MessageQueue createMarkerQueue(Marker group) {
        if (!this.appContext.getCurrentUser().isLoggedIn()) {
            throw new IllegalArgumentException("The user must be logged in when opening a chat.");
        }
        synchronized (this.chatsLock) {
            for (Object obj : openChats) {
                MessageQueue chat = (MessageQueue) obj;
                Conversation conv = chat.getConversation();
                if (conv.getMarker() != null && conv.getMarker().equals(group)) {
                    return chat;
                }
            }
        }
        ChatRoom newRoom = new ChatRoom(this, null, group);
        return this.startChat(newRoom);
    }

    @Override
    public final void reset() {
        // Java monitors are reentrant, so clearMessages can change openChats on this thread while
        // the lock is held.
        synchronized (this.chatsLock) {
            // clearMessages removes the chat from openChats, so a copy is walked.
            for (Object obj : (ArrayList) openChats.clone()) {
                MessageQueue chat = (MessageQueue) obj;
                chat.clearMessages();
            }
        }
    }

    /**
     * Parses into a fresh list and returns it.
     */
    protected final ArrayList parseMessages(
            JSONObject json,
            ChatController onlyChat,
            boolean markRead)
            throws ResponseParseException {
        return parseMessages(json, onlyChat, markRead, new ArrayList());
    }

    /**
     * Parses each entry of "messages" with the current user's id. When onlyChat is given, every
     * message goes into it. Otherwise each message is sent to the chat that findChatForMessage
     * finds. A message with no matching chat is logged and still added to the returned list. The
     * caller's list is appended to and returned. parseMessage must yield ChatMessageBase
     * instances, because the chat field is set through that cast.
     */
    protected final ArrayList parseMessages(
            JSONObject json,
            ChatController onlyChat,
            boolean markRead,
            final ArrayList messages)
            throws ResponseParseException {
        LrBackendLog.checkDebugThree();
        if (json.has("messages")) {
            try {
                JSONArray jsonMessages = json.getJSONArray("messages");
                int count = jsonMessages.length();
                long currentUserId = this.appContext.getCurrentUser().getCreatedTime();
                for (int i = 0; i < count; i++) {
                    JSONObject messageJson = jsonMessages.getJSONObject(i);
                    Message msg = ChatController.parseMessage(messageJson, currentUserId, this.appContext.getUserCache());
                    if (onlyChat != null) {
                        ((ChatMessageBase) msg).chat = onlyChat;
                        onlyChat.insertMessage(msg, markRead);
                    } else {
                        ChatController targetChat = (ChatController) this.findChatForMessage(msg);
                        if (targetChat != null) {
                            ((ChatMessageBase) msg).chat = targetChat;
                            targetChat.insertMessage(msg, markRead);
                        } else {
                            LrBackendLog.logMessage("ChatListbizObjectImpl.parseJSONChatMessagesResponse: message " + msg.getID() + " doesn't belong to any opened chat.");
                        }
                    }
                    messages.add(msg);
                }
                // Marks the response as handled for whoever inspects the JSON later.
                json.put("processed", true);
                return messages;
            } catch (JSONException e) {
                // A malformed entry aborts the whole batch. Messages already inserted stay in
                // their chats.
                e.printStackTrace();
                throw new ResponseParseException(e, json);
            }
        } else {
            // A response without "messages" is not an error; the list comes back unchanged.
            try {
                json.put("processed", true);
            } catch (JSONException parseException) {
                parseException.printStackTrace();
            }
            return messages;
        }
    }

    /**
     * Each "list" entry carries the sender id ("from"), a time in seconds and an action name. The
     * status goes to the first open chat containing that sender, and listeners are told only when
     * the resolved state differs from pendingStatus.
     */
    protected final void parseTextEditingStatus(JSONObject json) throws ResponseParseException {
        LrBackendLog.checkDebugThree();
        if (json.has("list")) {
            try {
                JSONArray statuses = json.getJSONArray("list");
                int count = statuses.length();
                for (int i = 0; i < count; i++) {
                    JSONObject status = statuses.getJSONObject(i);
                    long senderId = status.getLong("from");
                    // Converts seconds to milliseconds so the value can be compared with
                    // getServerTime.
                    long time = status.getLong("time") * 1000L;
                    String statusName = status.getString("action");
                    ChatController targetChat = (ChatController) this.findChatByUser(senderId);
                    if (targetChat == null) {
                        LrBackendLog.logMessage("ChatListbizObjectImpl.parseJSONGetTextEditingStatusResponse: status to " + senderId + " doesn't belong to any opened chat.");
                    } else {
                        ActivityState resolvedStatus;
                        long now = targetChat.connection.getServerTime();
                        // statuses older than 20 seconds count as no activity
                        if (now - time > 20000L) {
                            resolvedStatus = ActivityState.NO_ACTIVITY;
                        } else {
                            resolvedStatus = ActivityState.fromName(statusName);
                        }
                        // An action name that fromName does not resolve to a state is ignored.
                        if (resolvedStatus != null && targetChat.pendingStatus != resolvedStatus) {
                            targetChat.pendingStatus = resolvedStatus;
                            // findChatByUser only matches rooms whose users array holds the
                            // sender, so index 0 exists.
                            UserEntity partner = targetChat.chatRoom.getParticipants()[0];
                            for (MessageListener listener : (ArrayList<MessageListener>) targetChat.listeners) {
                                listener.onActivityChanged(resolvedStatus, partner);
                            }
                        }
                    }
                }
                json.put("processed", true);
            } catch (JSONException e) {
                e.printStackTrace();
                throw new ResponseParseException(e, json);
            }
        } else {
            try {
                json.put("processed", true);
            } catch (JSONException parseException) {
                parseException.printStackTrace();
            }
        }
    }

    /**
     * Returns the first open chat, in openChats order, whose users include the sender of a
     * TextMessage or any member of a GroupMessage. Rooms whose group is a SharedInstance are
     * skipped. Returns null when nothing matches.
     */
    protected final MessageQueue findChatForMessage(Message message) {
        synchronized (this.chatsLock) {
            for (Object obj : openChats) {
                MessageQueue chat = (MessageQueue) obj;
                ChatRoom room = (ChatRoom) chat.getConversation();
                if (room.group instanceof SharedInstance) continue;
                boolean match = false;
                for (UserEntity recipient : room.users) {
                    if (message instanceof TextMessage && ((TextMessage) message).getSender().getCreatedTime() == recipient.getCreatedTime()) {
                        match = true;
                        break;
                    }
                    if (message instanceof GroupMessage) {
                        for (UserEntity member : ((GroupMessage) message).getMembers()) {
                            if (recipient.getCreatedTime() == member.getCreatedTime()) {
                                match = true;
                                break;
                            }
                        }
                        // Leaves the recipient loop as soon as a member match is found, not just
                        // the inner loop.
                        if (match) break;
                    }
                }
                if (match) return chat;
            }
            return null;
        }
    }

    /**
     * Returns the first open chat that has a user whose getCreatedTime equals userId. Rooms
     * without users are skipped.
     */
    private MessageQueue findChatByUser(long userId) {
        synchronized (this.chatsLock) {
            for (Object obj : openChats) {
                MessageQueue chat = (MessageQueue) obj;
                ChatRoom room = (ChatRoom) chat.getConversation();
                if (room.users != null) {
                    for (int i = 0; i < room.users.length; i++) {
                        if (userId == room.users[i].getCreatedTime()) {
                            return chat;
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * ArrayList.clone is shallow: the list is new, but the chat objects are shared.
     */
    protected final ArrayList getChatsSnapshot() {
        synchronized (this.chatsLock) {
            return (ArrayList) this.openChats.clone();
        }
    }
}
