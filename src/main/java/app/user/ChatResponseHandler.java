/*
 * Parses a combined server reply. getChatMessages, when present, records response.firstTime as the
 * owner's chatActionTime and is parsed into a message list through the owner's data source.
 * getChatActionStatus, when present, updates the editing status. Every listener then receives
 * markTyping(firstTime), whichever keys were present.
 */
package app.user;

import app.net.ApiError;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class ChatResponseHandler
        implements ChatResponseCallback {
    final LiveUpdateBO owner;
    private final ArrayList listeners;

    ChatResponseHandler(LiveUpdateBO owner, ArrayList listeners) {
        this.owner = owner;
        this.listeners = listeners;
    }

    @Override
    public final Object parse(JSONObject json, ServerResponse response)
            throws ApiError, JSONException {
        ArrayList messages = null;
        if (json.has("getChatMessages")) {
            this.owner.chatActionTime = response.firstTime;
            messages = ((ChatApi) this.owner.dataSource).parseMessages(json.getJSONObject("getChatMessages"), null, true);
        }
        if (json.has("getChatActionStatus")) {
            ((ChatApi) this.owner.dataSource).parseTextEditingStatus(json.getJSONObject("getChatActionStatus"));
        }
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ((ChatController) iterator.next()).markTyping(response.firstTime);
        }
        // Returns null when the reply had no getChatMessages.
        return messages;
    }

    @Override
    public final void onDelivered() {

    }
}
