package app.user;

import app.user.errors.ParseError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses messages from a "getChatMessages" reply through the connection's chat API; other replies
 * yield null.
 */
final class ChatMessagesHandler
    implements ChatResponseCallback
{

    ChatMessagesHandler(ChatController chatcontroller)
    {
        chatManager = chatcontroller;
    }

    @Override
    public Object handleResponse(JSONObject jsonobject, ServerResponse serverresponse)
        throws ParseError, JSONException
    {
        if(jsonobject.has("getChatMessages"))
            return ((ChatApi)chatManager.connection.getChatApi()).parseMessages(jsonobject.getJSONObject("getChatMessages"), chatManager, false);
        else
            return null;
    }

    @Override
    public void onFinished()
    {
    }

    final ChatController chatManager;
}
