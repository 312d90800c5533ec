package app.user;

import app.user.errors.ParseError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Yields the parsed message count, or 0 when the reply has no "getChatMessages".
 */
final class ChatMessagesCountHandler
    implements ChatResponseCallback
{

    ChatMessagesCountHandler(ChatController chatcontroller)
    {
        chatManager = chatcontroller;
    }

    @Override
    public Object handleResponse(JSONObject jsonobject, ServerResponse serverresponse)
        throws ParseError, JSONException
    {
        Integer count = 0;
        if(jsonobject.has("getChatMessages"))
            count = ChatController.parseMessageCount(jsonobject.getJSONObject("getChatMessages"));
        return count;
    }

    @Override
    public void onFinished()
    {
    }

    final ChatController chatManager;
}
