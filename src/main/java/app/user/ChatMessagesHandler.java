/*
 * Parses the getChatMessages part of a server reply into messages by handing it, with the
 * controller, to the connection's status manager cast to ChatApi.
 */
package app.user;

import app.error.ResponseParseException;

import org.json.JSONException;
import org.json.JSONObject;

final class ChatMessagesHandler
    implements ChatResponseCallback
{

    ChatMessagesHandler(ChatController chatcontroller)
    {
        chatManager = chatcontroller;
    }

    @Override
    public Object parse(JSONObject jsonobject, ServerResponse serverresponse)
        throws ResponseParseException, JSONException
    {
        // Without the key the handler yields null rather than an empty result; the false flag is
        // passed on as it stands.
        if(jsonobject.has("getChatMessages"))
            return ((ChatApi)chatManager.connection.getStatusManager()).parseMessages(jsonobject.getJSONObject("getChatMessages"), chatManager, false);
        else
            return null;
    }

    @Override
    public void onDelivered()
    {
    }

    final ChatController chatManager;
}
