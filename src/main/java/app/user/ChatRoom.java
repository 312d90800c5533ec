/*
 * A conversation holding either a users array or a marker; ChatApi creates it with one and passes
 * null for the other. It builds a readable label with any stored messages for toString and a JSON
 * form listing the user ids and whether a marker is set.
 */
package app.user;

import app.model.Conversation;
import app.model.Marker;
import app.model.Message;
import app.model.UserEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatRoom implements Conversation {
    final ChatApi owner;
    UserEntity[] users;
    Marker group;
    private ArrayList messages;

    protected ChatRoom(ChatApi chatApi, UserEntity[] users, Marker group) {
        this.owner = chatApi;
        this.users = users;
        this.group = group;
        this.messages = null;
    }

    @Override
    public final UserEntity[] getParticipants() {
        return this.users;
    }

    @Override
    public final Marker getMarker() {
        return this.group;
    }

    /**
     * Labels the room by its first user's createdTime when users are present; otherwise by
     * String.valueOf(group), which is "null" if neither is set.
     */
    @Override
    public final String toString() {
        String res = "ChatRoom(" + (this.users != null && this.users.length > 0
                ? String.valueOf(this.users[0].getCreatedTime()) : String.valueOf(this.group)) + ") {";
        if (this.messages != null) {
            for (Object msg : this.messages) {
                res = res + "\n" + ((Message) msg).toString();
            }
        }
        res = res + "\n}";
        return res;
    }

    /**
     * Writes "group" as -1 whenever a marker is set; no value is taken from the marker itself.
     * Writes "users" as an array of createdTime values only when the array is non-empty, so a room
     * with neither gives an empty object.
     */
    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject chatJSON = new JSONObject();
        if (this.group != null) {
            chatJSON.put("group", -1L);
        }
        if (this.users != null && this.users.length > 0) {
            JSONArray usersJSON = new JSONArray();
            for (UserEntity user : this.users) {
                usersJSON.put(user.getCreatedTime());
            }
            chatJSON.put("users", usersJSON);
        }
        return chatJSON;
    }
}
