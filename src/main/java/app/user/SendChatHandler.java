/*
 * Carries the chat id, recipients and timestamp of a sent chat message until the reply arrives. It
 * then passes the reply's sendChatMessage object, together with those values, to
 * ChatController.handleSendResponse, whose return value becomes the parsed result. A reply without
 * sendChatMessage yields null, and delivery triggers no extra work.
 */
package app.user;

import app.net.ApiError;
import app.model.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

final class SendChatHandler implements ChatResponseCallback {
    
    final ChatController chatManager;

    private final String chatId;

    private final UserEntity[] recipients;
    
    private final Long timestamp;
    
    SendChatHandler(ChatController chatManager, String chatId, UserEntity[] recipients, Long timestamp) {
        super();
        this.chatManager = chatManager;
        this.chatId = chatId;
        this.recipients = recipients;
        this.timestamp = timestamp;
    }

    /* (non-Javadoc)
     * @see app.user.ChatResponseCallback#parse(org.json.JSONObject, app.user.ServerResponse)
     */
    @Override
    public final Object parse(JSONObject obj, ServerResponse res)
            throws ApiError, JSONException {
        if (obj.has("sendChatMessage"))
            return chatManager.handleSendResponse(obj.getJSONObject("sendChatMessage"), chatId, recipients, timestamp);
        else
            return null;
    }
    
    /* (non-Javadoc)
     * @see app.user.ChatResponseCallback#onDelivered()
     */
    @Override
    public final void onDelivered() {

    }

}
