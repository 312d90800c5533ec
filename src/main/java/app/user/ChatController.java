/*
 * Builds the JSON requests for one chat room and keeps that room's messages on the client.
 * Requests cover sending, marking read, counting, fetching, deleting, picture views and typing
 * status, and each goes out through connection.sendRequest with a handler object. Most request
 * methods first check that the room is set and the user is logged in; a JSONException is printed
 * and whatever was built is still sent. The reply methods turn server seconds into milliseconds,
 * mark the response processed and update the messages list. insertMessage adds messages newest
 * first and notifies the listeners. Typing status flows through setActivity, then
 * buildTypingStatus, then markTyping.
 */
package app.user;

import app.model.ActivityState;
import app.model.Failure;
import app.model.Conversation;
import app.user.CurrentUser;
import app.model.GroupMessage;
import app.model.Message;
import app.model.MessageListener;
import app.model.MessageQueue;
import app.model.ResultCallback;
import app.model.Store;
import app.model.TextMessage;
import app.model.UserEntity;
import app.net.ApiError;
import app.filter.HybridCondition;
import app.model.ApiException;
import app.error.ResponseParseException;
import app.util.LiveUpdateHost;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatController implements LiveUpdateHost, MessageQueue {

    /**
     * Owner of openChats and chatsLock; clearMessages removes this controller from it.
     */
    private final ChatApi manager;
    /**
     * Status set by setActivity; while it is null, buildTypingStatus builds nothing.
     */
    private ActivityState currentStatus;
    /**
     * Status and server time recorded by markTyping, which buildTypingStatus compares against to
     * skip repeats.
     */
    private ActivityState lastStatus;
    private long statusTime;
    /**
     * Messages of this room, ordered newest first by getTime. insertMessage adds to it,
     * applyDeleteResult removes from it, and getMessages hands out this same list.
     */
    final ArrayList messages;
    /**
     * Listeners notified by insertMessage in the order they were added; the same listener can be
     * added twice and then gets each event twice, and remove drops only one entry.
     */
    final ArrayList listeners;
    /**
     * Supplies the current user and the server time, and sends every request built here.
     */
    final AppFormats connection;
    /**
     * Room served by this controller; its toJson fills the chatRoom field of the send, read,
     * status and fetch requests, and a null room makes those request methods throw.
     */
    final Conversation chatRoom;
    ActivityState pendingStatus;

    @Override
    public final Conversation getConversation() {
        return this.chatRoom;
    }

    @Override
    public final void setActivity(ActivityState status) {
        if (this.chatRoom == null)
            throw new IllegalArgumentException("Chat room not opened.");
        if (!this.connection.getCurrentUser().isLoggedIn())
            throw new IllegalArgumentException("The user must be logged in.");
        this.currentStatus = status;
    }

    @Override
    public final void addListener(MessageListener listener) {
        listeners.add(listener);
    }

    @Override
    public final void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    @Override
    public final int enqueueTextMessage(String text, Failure image, Long displayTime, ResultCallback callback) {
        if (this.chatRoom == null)
            throw new IllegalArgumentException("Chat room not opened.");
        if (!this.connection.getCurrentUser().isLoggedIn())
            throw new IllegalArgumentException("The user must be logged in when opening a chat.");
        if (text == null && image == null)
            throw new IllegalArgumentException("At least the text or the image must be set.");
        // The marker is read twice; only the second read is checked against SharedInstance.
        this.chatRoom.getMarker();
        if (this.chatRoom.getMarker() instanceof SharedInstance)
            throw new IllegalArgumentException("You can't send a message to all the users, UserGroupAll should be used for retrieving messages only.");
        // A null participant array leaves privateUsers out of the request; otherwise each
        // participant's getCreatedTime value is listed.
        UserEntity[] privateUsers = this.chatRoom.getParticipants();
        JSONObject message = new JSONObject();
        JSONObject root = new JSONObject();
        JSONArray userIds = new JSONArray();
        try {
            // The nested object is attached first and filled afterward; org.json keeps the
            // reference, so the later puts still reach the root.
            root.putOpt("sendChatMessage", message);
            if (text != null) {
                message.put("txt", text);
            }
            if (image != null) {
                message.put("img", image.getDescription());
            }
            if (displayTime != null) {
                message.put("displayTime", displayTime);
            }
            if (privateUsers != null) {
                message.put("privateUsers", userIds);
                for (UserEntity user : privateUsers) {
                    userIds.put(user.getCreatedTime());
                }
            }
            message.put("chatRoom", this.chatRoom.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The handler keeps the text, participants and display time, the same values that
        // handleSendResponse takes to build the stored outgoing message.
        SendChatHandler handler = new SendChatHandler(this, text, privateUsers, displayTime);
        return this.connection.sendRequest(root, callback, handler);
    }

    @Override
    public final int markRead(ArrayList chatMessages) {
        if (this.chatRoom == null)
            throw new IllegalArgumentException("Chat room not opened.");
        if (!this.connection.getCurrentUser().isLoggedIn())
            throw new IllegalArgumentException("The user must be logged in when opening a chat.");
        ArrayList unread = new ArrayList(chatMessages.size());
        JSONObject request = new JSONObject();
        JSONArray ids = new JSONArray();
        JSONObject root = new JSONObject();
        try {
            root.putOpt("setChatRead", request);
            request.putOpt("chats", ids);
            for (TextMessage message : (ArrayList<TextMessage>) chatMessages) {
                // only messages without a read time are sent
                if (message.getSentTime() == 0L) {
                    ids.put(message.getID());
                    unread.add(message);
                }
            }
            // This also covers an empty input list. The IllegalArgumentException is not a
            // JSONException, so it leaves the method instead of being printed.
            if (ids.length() == 0) {
                throw new IllegalArgumentException("All messages are already read.");
            }
            request.put("chatRoom", this.chatRoom.toJson());
            request.putOpt("loginData", this.connection.getCurrentUser().getSerializable().toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the messages actually sent go to the handler, and no callback is passed to
        // sendRequest.
        ChatReadResponseHandler handler = new ChatReadResponseHandler(this, unread);
        return this.connection.sendRequest(root, null, handler);
    }

    /** Builds the status request when the status changed or the last one is at least 10 seconds old. */
    protected final JSONObject buildTypingStatus() {
        JSONObject root = null;
        // Example: with statusTime 50000 and an unchanged status, server time 59999 gives 9999 and
        // returns null, while 60000 builds the request. A null current status always yields null.
        if ((this.currentStatus != null)
                && ((this.currentStatus != this.lastStatus)
                    || ((this.connection.getServerTime() - this.statusTime) >= 10000L))) {
            root = new JSONObject();
            JSONObject status = new JSONObject();
            try {
                root.putOpt("setChatActionStatus", status);
                status.put("chatRoom", this.chatRoom.toJson());
                status.put("textStatus", this.currentStatus.getName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return root;
    }

    /**
     * Records what was last sent. Without this call lastStatus stays behind currentStatus, so
     * every later call to buildTypingStatus counts the status as changed and builds a request.
     */
    protected final void markTyping(long time) {
        this.lastStatus = this.currentStatus;
        this.statusTime = time;
    }

    /**
     * Shortcut fetch with offset 0, both directions, not one per user, and full records rather
     * than a count. Because onePerUser is false, the filter passed again as the group filter is
     * not used.
     */
    protected static JSONObject buildMessagesRequest(JSONObject root, Conversation conversation, ArrayList chats, HybridCondition filter, int count) {
        return buildMessagesRequest(root, conversation, chats, filter, filter, 0, count, true, true, false, false);
    }

    /**
     * When a root is given, the getChatMessages entry is added to it, so one root can carry
     * several request kinds. A second call on the same root replaces the earlier getChatMessages
     * entry.
     */
    private static JSONObject buildMessagesRequest(JSONObject root, Conversation conversation, ArrayList chats, HybridCondition filter, HybridCondition groupFilter, int offset, int count, boolean incoming, boolean outgoing, boolean onePerUser, boolean onlyCount) {
        if (root == null) {
            root = new JSONObject();
        }
        JSONObject msg = new JSONObject();
        try {
            root.putOpt("getChatMessages", msg);
            // A count-only request leaves out count, offset and orderUnreadFirst.
            if (onlyCount) {
                msg.putOpt("onlyCountRecords", onlyCount);
            } else {
                msg.putOpt("count", count);
                msg.putOpt("offset", offset);
                msg.putOpt("orderUnreadFirst", false);
            }
            msg.putOpt("incoming", incoming);
            msg.putOpt("outgoing", outgoing);
            // filterGroup is sent only for one-per-user queries, and only when the group filter's
            // JSON is non-empty.
            if (onePerUser) {
                msg.putOpt("oneperuser", onePerUser);
                if (groupFilter != null) {
                    JSONObject json = groupFilter.toJson();
                    if (json.length() > 0) {
                        msg.putOpt("filterGroup", json);
                    }
                }
            }
            // Rooms from the given chats come first, then the single conversation. Both may be
            // supplied; with neither, the array is empty.
            JSONArray chatRooms = new JSONArray();
            if (chats != null) {
                for (MessageQueue chat : (ArrayList<MessageQueue>) chats) {
                    chatRooms.put(chat.getConversation().toJson());
                }
            }
            if (conversation != null) {
                chatRooms.put(conversation.toJson());
            }
            msg.put("chatRoom", chatRooms);
            // An empty filter object is left out rather than sent.
            if (filter != null) {
                JSONObject json = filter.toJson();
                if (json.length() > 0) {
                    msg.putOpt("filter", json);
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return root;
    }

    /**
     * Shares a root the same way as buildMessagesRequest. It adds getChatActionStatus with each
     * chat's room; a null chats list sends an empty array.
     */
    protected static JSONObject buildActionStatusRequest(JSONObject root, ArrayList chats) {
        if (root == null) {
            root = new JSONObject();
        }
        JSONObject request = new JSONObject();
        try {
            root.putOpt("getChatActionStatus", request);
            JSONArray chatRooms = new JSONArray();
            if (chats != null) {
                Iterator iterator = chats.iterator();
                while (iterator.hasNext()) {
                    MessageQueue chat = (MessageQueue) iterator.next();
                    chatRooms.put(chat.getConversation().toJson());
                }
            }
            request.put("chatRoom", chatRooms);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    @Override
    public final int enqueueMessagePairShort(HybridCondition filter, HybridCondition groupFilter, boolean incoming, boolean outgoing, boolean onePerUser, ResultCallback callback) {
        if (this.chatRoom == null)
            throw new IllegalArgumentException("Chat room not opened.");
        if (!this.connection.getCurrentUser().isLoggedIn())
            throw new IllegalArgumentException("The user must be logged in when opening a chat.");
        if (!incoming && !outgoing)
            throw new IllegalArgumentException("At least incoming or outgoing mustr be true, otherwise the returned list will be surely empty");
        JSONObject request = buildMessagesRequest(null, this.chatRoom, null, filter, groupFilter, 0, 0, incoming, outgoing, onePerUser, true);
        ChatMessagesCountHandler handler = new ChatMessagesCountHandler(this);
        return this.connection.sendRequest(request, callback, handler);
    }

    /**
     * A reply without an integer recordCount becomes a ResponseParseException carrying the
     * response. The response is marked processed only after the count has been read.
     */
    protected static Integer readRecordCount(JSONObject response) throws ResponseParseException {
        try {
            Integer count = response.getInt("recordCount");
            response.put("processed", true);
            return count;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ResponseParseException(e, response);
        }
    }

    @Override
    public final int enqueueMessage(HybridCondition filter, int count, boolean incoming, boolean outgoing, boolean onePerUser, ResultCallback callback) {
        return enqueueChatMessage(filter, 0, count, incoming, outgoing, onePerUser, callback);
    }

    @Override
    public final int enqueueChatMessage(HybridCondition filter, int offset, int count, boolean incoming, boolean outgoing, boolean onePerUser, ResultCallback callback) {
        return enqueueMessagePair(filter, filter, offset, count, incoming, outgoing, onePerUser, callback);
    }

    @Override
    public final int enqueueMessagePair(HybridCondition filter, HybridCondition groupFilter, int offset, int count, boolean incoming, boolean outgoing, boolean onePerUser, ResultCallback callback) {
        if (this.chatRoom == null)
            throw new IllegalArgumentException("Chat room not opened.");
        if (!this.connection.getCurrentUser().isLoggedIn())
            throw new IllegalArgumentException("The user must be logged in when opening a chat.");
        if (!incoming && !outgoing)
            throw new IllegalArgumentException("At least incoming or outgoing mustr be true, otherwise the returned list will be surely empty");
        JSONObject request = buildMessagesRequest(null, this.chatRoom, null, filter, groupFilter, offset, count, incoming, outgoing, onePerUser, false);
        ChatMessagesHandler handler = new ChatMessagesHandler(this);
        return this.connection.sendRequest(request, callback, handler);
    }

    @Override
    public final int enqueueUserMessage(UserEntity user, ResultCallback callback) {
        if (user == null)
            throw new IllegalArgumentException("The user must not be null.");
        return deleteChat(user, callback);
    }

    /**
     * Requires a logged-in current user with serializable login data, whose JSON is sent along as
     * loginData; the room is not checked here.
     */
    private int deleteChat(UserEntity user, ResultCallback callback) {
        CurrentUser currentUser = (CurrentUser) this.connection.getCurrentUser();
        if ((this.connection.getCurrentUser() == null) || (currentUser.getSerializable() == null) || !currentUser.isLoggedIn()) {
            throw new IllegalArgumentException("The user must be logged in.");
        }
        JSONObject deleteDetails = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            root.putOpt("deleteChat", deleteDetails);
            if (user != null) {
                deleteDetails.putOpt("forUser", user.getCreatedTime());
            } else {
                deleteDetails.putOpt("chatID", ((Message) null).getID());
            }
            deleteDetails.putOpt("loginData", this.connection.getCurrentUser().getSerializable().toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ChatResponseCallback handler = new DeleteChatHandler(this, user);
        return this.connection.sendRequest(root, callback, handler);
    }

    @Override
    public final ArrayList getMessages() {
        return this.messages;
    }

    @Override
    public final void clearMessages() {
        ChatApi manager = this.manager;
        synchronized (manager.chatsLock) {
            manager.openChats.remove(this);
        }
    }

    /** Stores the message, newest first, and notifies the listeners about new messages and new readers. */
    protected final void insertMessage(Message message, boolean notify) {
        // Every message must be a ChatMessageBase, because its chat field is set to this
        // controller before it is placed.
        long lastMessageTime;
        long firstMessageTime;
        // The -1 times mark an empty list; any stored message sends the insert down the ordered
        // path below.
        ArrayList messages = this.messages;
        if (messages.size() > 0) {
            firstMessageTime = ((Message) messages.get(0)).getTime();
            lastMessageTime = ((Message) messages.get(messages.size() - 1)).getTime();
        } else {
            firstMessageTime = -1L;
            lastMessageTime = -1L;
        }

        ((ChatMessageBase) message).chat = this;
        long messageTime = message.getTime();
        long messageID = message.getID();
        // Looks for a stored message with the same id; a match is replaced in place and is not
        // announced as new.
        int index = -1;
        for (int i = 0; i < this.messages.size(); ++i) {
            if (messageID != ((Message) this.messages.get(i)).getID()) {
                continue;
            }
            index = i;
            break;
        }
        ChatMessageBase previous = null;
        // The replaced message is kept only when notifying, for the member comparison further
        // down.
        if (notify && (index >= 0)) {
            previous = ((ChatMessageBase) this.messages.get(index));
        }
        boolean newItem = false;
        if ((firstMessageTime >= 0L) || (lastMessageTime >= 0L)) {
            if (index >= 0) {
                this.messages.set(index, message);
            } else {
                // A message older than the oldest stored one is appended at the end.
                if (messageTime < lastMessageTime) {
                    newItem = true;
                    this.messages.add(message);
                } else {
                    // Otherwise the message goes before the first stored message that is not
                    // newer. Example: times 30, 20, 10 with a new 25 give 30, 25, 20, 10, and a
                    // new 20 goes before the existing 20. The loop always finds a place, since the
                    // last element's time is at most messageTime here.
                    int size = messages.size();
                    for (int i = 0; i < size; ++i) {
                        if (messageTime < ((Message) this.messages.get(i)).getTime()) {
                            continue;
                        }
                        newItem = true;
                        this.messages.add(i, message);
                        break;
                    }
                }
            }
        } else {
            newItem = true;
            this.messages.add(message);
        }

        if (notify) {
            if (newItem) {
                // onMessage fires only for new TextMessage items, never for replacements.
                if ((message instanceof TextMessage)) {
                    TextMessage textMessage = (TextMessage) message;
                    Iterator iterator = this.listeners.iterator();
                    while (iterator.hasNext()) {
                        MessageListener listener = (MessageListener) iterator.next();
                        listener.onMessage(textMessage);
                    }
                }
            }
            Pair[] groups;
            // The checks below return from the whole method: a message that is not a group
            // message, has no member pairs or has no listeners raises no further events.
            if (!(message instanceof GroupMessage)) return;
            GroupMessage groupMessage = (GroupMessage) message;
            if (groupMessage.getMemberPairs() == null) return;
            if (this.listeners.size() <= 0) return;
            GroupMessage lastGroupMessage = (GroupMessage) previous;
            // Members are matched by the getCreatedTime of each pair's user. Example: stored
            // members A and B with new members A, B and C leave only C.
            if ((lastGroupMessage != null) && (lastGroupMessage.getMemberPairs() != null)) {
                // keep only the members that were not in the stored message
                ArrayList added = new ArrayList();
                for (Pair pair : groupMessage.getMemberPairs()) {
                    Pair[] previousPairs = lastGroupMessage.getMemberPairs();
                    boolean known = false;
                    for (int i = 0; i < previousPairs.length; ++i) {
                        if (((UserEntity) previousPairs[i].first).getCreatedTime() != ((UserEntity) pair.first).getCreatedTime()) {
                            continue;
                        }
                        known = true;
                        break;
                    }
                    if (known) continue;
                    added.add(pair);
                }
                groups = (Pair[]) added.toArray(new Pair[added.size()]);
            } else {
                groups = groupMessage.getMemberPairs();
            }
            // If none of the members is new, no group event is sent.
            if (groups.length <= 0) return;
            // Each listener gets onGroupMessage once per new member pair, always with the whole
            // group message, so two new members mean two calls per listener.
            Iterator listenerIterator = this.listeners.iterator();
            while (listenerIterator.hasNext()) {
                MessageListener listener = (MessageListener) listenerIterator.next();
                for (int i = 0; i < groups.length; ++i) {
                    Pair pair = groups[i];
                    Object member = pair.first;
                    ((Long) pair.second).longValue();
                    listener.onGroupMessage(groupMessage);
                }
            }
        }
    }

    /**
     * Server times arrive in seconds and become milliseconds: date 12 becomes 12000, and a missing
     * readDate becomes 0. deleteDate is stored as received, without scaling.
     */
    public static Message parseMessage(JSONObject json, long currentUserId, Store store) throws JSONException {
        long messageID = json.getLong("id");
        long toUserId = json.getLong("to");
        long fromUserId = json.getLong("from");
        // optString with a null default leaves a missing img or txt as null.
        String imageDescr = json.optString("img", null);
        String messageText = json.optString("txt", null);
        long timestamp = json.getLong("date") * 1000L;
        long readTime = (json.optLong("readDate") * 1000L);
        byte category = ((byte) json.optInt("quick"));
        Long displayTime = null;
        if (json.has("displayTime")) {
            displayTime = json.optLong("displayTime");
        }
        Long pictureID = null;
        if (json.has("imgID")) {
            pictureID = json.getLong("imgID");
        }
        Integer maxImageDisplays = null;
        if (json.has("imgDispCount")) {
            maxImageDisplays = json.getInt("imgDispCount");
        }
        Long expireTime = null;
        if (json.has("deleteDate")) {
            expireTime = json.getLong("deleteDate");
        }
        ChatMessageBase message;
        // A message addressed to the current user becomes incoming and updates its sender's last
        // activity; any other message is outgoing, addressed to the to user.
        if (toUserId == currentUserId) {
            message = new IncomingChatMessage(messageID, messageText, imageDescr, timestamp, store.getUser(fromUserId), readTime, category, displayTime, maxImageDisplays, pictureID, expireTime);
            ((ExtendedUser) store.getUser(fromUserId)).updateLastActivity(((IncomingChatMessage) message));
        } else {
            Pair[] recipients = null;
            // Read information exists only when readDate was positive, as a single pair of the
            // recipient and that read time.
            if (readTime > 0L) {
                recipients = new Pair[1];
                recipients[0] = new Pair(store.getUser(toUserId), (readTime));
            }
            message = new OutgoingChatMessageImpl(null, messageID, messageText, imageDescr, timestamp, null, new UserEntity[]{store.getUser(toUserId)}, recipients, category, displayTime, expireTime);
        }
        return message;
    }

    /**
     * Stamps each message sent by markRead with the server's read time in milliseconds, stored in
     * its sequence field: time 42 becomes 42000. A count that differs from the list size only
     * triggers a debug check, and the whole list is still stamped. Every element must be an
     * IncomingChatMessage.
     */
    public static java.util.ArrayList applyReadTime(JSONObject response, ArrayList readMessages) throws ApiError, JSONException {
        LrBackendLog.checkDebugThree();
        AppFormats.checkErrorCode(response);
        try {
            response.put("processed", true);
            int count = response.getInt("count");
            long readTime = (((long) response.getInt("time")) * 1000L);
            if (count != readMessages.size()) {
                LrBackendLog.checkDebugFive();
            }
            Iterator iterator = readMessages.iterator();
            while (iterator.hasNext()) {
                Object message = iterator.next();
                ((IncomingChatMessage) ((TextMessage) message)).sequence = readTime;
            }
            return readMessages;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ResponseParseException(e, response);
        }
    }

    public final Message handleSendResponse(JSONObject response, String text, UserEntity[] privateUsers, Long displayTime) throws ApiError, JSONException {
        LrBackendLog.checkDebugThree();
        // An errorCode in the reply raises ApiError with the server's error text before anything
        // else is read.
        if (response.has("errorCode")) {
            throw new ApiError(response.getInt("errorCode"), response.getString("error"));
        }
        try {
            OutgoingChatMessageImpl message;
            long id = response.getLong("id");
            // The reply time is seconds; the new outgoing message is stored in newest-first
            // order.
            long date = response.getLong("date") * 1000L;
            // optString without a default gives an empty string when img is missing.
            String image = response.optString("img");
            response.put("processed", true);
            // The new message carries the room marker and the private users given at send time,
            // with no read pairs and category 0.
            message = new OutgoingChatMessageImpl(this, id, text, image, date, this.chatRoom.getMarker(), privateUsers, null, (byte) 0, displayTime, null);
            // It is inserted without notifying, so the listeners get no onMessage for a message
            // sent from here.
            insertMessage(message, false);
            return message;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ResponseParseException(e, response);
        }
    }

    /** Removes the deleted messages: all messages with the given user, or the given message when no user is set. */
    static void applyDeleteResult(ChatController controller, JSONObject response, Message message, UserEntity user) throws ApiError, JSONException {
        LrBackendLog.checkDebugThree();
        AppFormats.checkErrorCode(response);
        try {
            response.put("processed", true);
            // Matches are collected first and removed after the loop, since removing from the list
            // while iterating it would throw ConcurrentModificationException.
            ArrayList removed = new ArrayList(5);
            if (user != null) {
                for (Message item : (ArrayList<Message>) controller.messages) {
                    // A TextMessage is matched on its sender only; the continue keeps it out of
                    // the group check even when it is also a GroupMessage.
                    if (item instanceof TextMessage) {
                        if (((TextMessage) item).getSender().getCreatedTime() == user.getCreatedTime()) {
                            removed.add(item);
                        }
                        continue;
                    }
                    // A group message is removed when any member has the user's getCreatedTime;
                    // the break stops at the first match so the message is added once.
                    if (item instanceof GroupMessage) {
                        GroupMessage groupMessage = (GroupMessage) item;
                        if (groupMessage.getMembers() != null) {
                            UserEntity[] recipients = groupMessage.getMembers();
                            for (UserEntity recipient : recipients) {
                                if (recipient.getCreatedTime() == user.getCreatedTime()) {
                                    removed.add(item);
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                // Without a user, only the first message with the given id is removed.
                for (Message item : (ArrayList<Message>) controller.messages) {
                    if (item.getID() == message.getID()) {
                        removed.add(item);
                        break;
                    }
                }
            }
            controller.messages.removeAll(removed);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ResponseParseException(e, response);
        }
    }

    /**
     * Asks the server to raise the display count of the message's picture, sending pictureId as pk
     * and the current user's getCreatedTime as user. Unlike the other chat requests, it checks
     * only the login and not the room.
     */
    protected final int viewPictureMessage(IncomingChatMessage message, ResultCallback callback) {
        if (!this.connection.getCurrentUser().isLoggedIn())
            throw new IllegalArgumentException("The current user must be logged in to view the picture chat");
        JSONObject root = new JSONObject();
        try {
            JSONObject request = new JSONObject();
            root.putOpt("picDisplayCountInc", request);
            request.putOpt("type", "chat");
            request.putOpt("pk", message.pictureId);
            request.putOpt("user", this.connection.getCurrentUser().getCreatedTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PicDisplayCountHandler handler = new PicDisplayCountHandler(this, message);
        return this.connection.sendRequest(root, callback, handler);
    }

    /**
     * Starts with no messages, no listeners and no status; the capacities are only initial sizes.
     */
    protected ChatController(AppFormats connection, ChatApi manager, Conversation chatRoom) {
        this.listeners = new ArrayList(2);
        this.messages = new ArrayList(20);
        this.chatRoom = chatRoom;
        this.manager = manager;
        this.connection = connection;
    }
}
