/*
 * Handles the reply to a picture display count increment: once the error code check returns, the
 * message's pictureIndex is raised by one and the message itself is returned.
 */
package app.user;

import app.net.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

final class PicDisplayCountHandler
    implements ChatResponseCallback
{

    PicDisplayCountHandler(ChatController chatcontroller, IncomingChatMessage incomingchatmessage)
    {
        chatManager = chatcontroller;
        counterHolder = incomingchatmessage;
    }

    @Override
    public Object parse(JSONObject jsonobject, ServerResponse serverresponse)
        throws ApiError, JSONException
    {
        // getJSONObject throws JSONException when picDisplayCountInc is missing, so unlike the
        // other handlers the key is required; the counter changes only after checkErrorCode
        // returns normally.
        AppFormats.checkErrorCode(jsonobject.getJSONObject("picDisplayCountInc"));
        // A null counter counts as zero: null becomes 1, and 4 becomes 5.
        if(counterHolder.pictureIndex == null)
            counterHolder.pictureIndex = Integer.valueOf(1);
        else
            counterHolder.pictureIndex = Integer.valueOf(counterHolder.pictureIndex.intValue() + 1);
        return counterHolder;
    }

    @Override
    public void onDelivered()
    {
    }

    final ChatController chatManager;
    private final IncomingChatMessage counterHolder;
}
