/*
 * Turns a server reply into a message count: when the reply holds a getChatMessages object,
 * ChatController.readRecordCount reads the count from it.
 */
package app.user;

import app.error.ResponseParseException;

import org.json.JSONException;
import org.json.JSONObject;

final class ChatMessagesCountHandler
    implements ChatResponseCallback
{

    ChatMessagesCountHandler(ChatController chatcontroller)
    {
        chatManager = chatcontroller;
    }

    @Override
    public Object parse(JSONObject jsonobject, ServerResponse serverresponse)
        throws ResponseParseException, JSONException
    {
        Integer count = 0;
        // A reply without the key yields 0 rather than null, so callers always get an Integer.
        if(jsonobject.has("getChatMessages"))
            count = ChatController.readRecordCount(jsonobject.getJSONObject("getChatMessages"));
        return count;
    }

    @Override
    public void onDelivered()
    {
    }

    final ChatController chatManager;
}
