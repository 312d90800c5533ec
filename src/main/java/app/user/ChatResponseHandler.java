package app.user;

import app.user.exception.ResponseException;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies a combined chat response and returns the parsed chat messages, or null when the response
 * carries none.
 */
final class ChatResponseHandler
        implements ChatResponseCallback {
    final LiveUpdateBO owner;
    private final ArrayList listeners;

    ChatResponseHandler(LiveUpdateBO owner, ArrayList listeners) {
        this.owner = owner;
        this.listeners = listeners;
    }

    @Override
    public final Object handle(JSONObject json, ServerResponse response)
            throws ResponseException, JSONException {
        ArrayList messages = null;
        if (json.has("getChatMessages")) {
            // The chat action time is taken from the same response that carried the messages.
            this.owner.chatActionTime = response.serverTime;
            messages = ((ChatApi) this.owner.dataSource).getChatMessages(json.getJSONObject("getChatMessages"), null, true);
        }
        if (json.has("getChatActionStatus")) {
            ((ChatApi) this.owner.dataSource).updateChatActionStatus(json.getJSONObject("getChatActionStatus"));
        }
        // Every listener receives the server time, even when neither key is present in the
        // response.
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ((ChatController) iterator.next()).updateServerTime(response.serverTime);
        }
        return messages;
    }

    @Override
    public final void onFinished() {

    }
}
