/*
 * Handles the reply to a delete-chat request by passing the deleteChat object, the controller, the
 * message field and the chat user to ChatController.applyDeleteResult; the parse result is always
 * null.
 */
package app.user;

import app.model.Message;
import app.model.UserEntity;
import app.net.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteChatHandler
    implements ChatResponseCallback
{

    DeleteChatHandler(ChatController chatcontroller, UserEntity userentity)
    {
        chatManager = chatcontroller;
        chatInfo = null;
        // The user whose chat is deleted, passed on to applyDeleteResult as it stands.
        chatUser = userentity;
    }

    @Override
    public Object parse(JSONObject jsonobject, ServerResponse serverresponse)
        throws ApiError, JSONException
    {
        // A reply without the deleteChat key applies nothing.
        if(jsonobject.has("deleteChat"))
            ChatController.applyDeleteResult(chatManager, jsonobject.getJSONObject("deleteChat"), chatInfo, chatUser);
        return null;
    }

    @Override
    public void onDelivered()
    {
    }

    final ChatController chatManager;
    private final Message chatInfo;
    private final UserEntity chatUser;
}
