/*
 * Handles the reply to a set-chat-read request: the setChatRead object and the list given at
 * construction go to ChatController.applyReadTime, whose returned list becomes the parse result.
 */
package app.user;

import app.net.ApiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class ChatReadResponseHandler
    implements ChatResponseCallback
{

    ChatReadResponseHandler(ChatController chatcontroller, ArrayList arraylist)
    {
        chatManager = chatcontroller;
        list = arraylist;
    }

    @Override
    public Object parse(JSONObject jsonobject, ServerResponse serverresponse)
        throws ApiError, JSONException
    {
        ArrayList arraylist;
        // A reply without setChatRead yields null, and the stored list is not passed anywhere.
        if(jsonobject.has("setChatRead"))
        {
            arraylist = ChatController.applyReadTime(jsonobject.getJSONObject("setChatRead"), list);
        } else
        {
            arraylist = null;
        }
        return arraylist;
    }

    @Override
    public void onDelivered()
    {
    }

    final ChatController chatManager;
    /**
     * List supplied by the creator of the handler, handed to applyReadTime.
     */
    private final ArrayList list;
}
