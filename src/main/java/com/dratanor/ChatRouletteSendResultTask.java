/*
 * Applies a roulette send result on the UI thread. A DELIVERED message is added to the adapter
 * with true and promptDialog, if showing, is dismissed. An ERROR shows a long toast (duration 1)
 * picked by the error's class, its direct cause or its ApiError code. Other statuses do nothing.
 */
package com.dratanor;

import android.widget.Toast;

import app.model.ApiException;
import app.model.Message;
import app.model.MessageStatus;
import app.net.ApiError;
import app.net.NetworkException;

import java.net.ConnectException;

final class ChatRouletteSendResultTask implements Runnable {
    final ChatRouletteSendCallback owner;
    private final MessageStatus deliveryStatus;
    private final ApiException error;
    private final Message message;

    ChatRouletteSendResultTask(ChatRouletteSendCallback owner, MessageStatus deliveryStatus, Message message, ApiException error) {
        this.owner = owner;
        this.deliveryStatus = deliveryStatus;
        this.message = message;
        this.error = error;
    }

    public final void run() {
        if (this.deliveryStatus == MessageStatus.DELIVERED) {
            this.owner.fragment.chatAdapter.addItem(this.message, true);
            this.owner.fragment.chatAdapter.notifyDataSetChanged();
            if (this.owner.fragment.promptDialog != null && this.owner.fragment.promptDialog.isShowing()) {
                this.owner.fragment.promptDialog.dismiss();
            }
        } else if (this.deliveryStatus == MessageStatus.ERROR) {
            // Null errors and errors that are neither ApiError nor NetworkException fall to the
            // unknown-error toast, as does a NetworkException not directly caused by
            // ConnectException.
            if (this.error == null || !(this.error instanceof ApiError)) {
                if (this.error == null || !(this.error instanceof NetworkException)) {
                    Toast.makeText(this.owner.fragment.getActivity(), this.owner.fragment.getString(StringRes.unknown_error_message), 1).show();
                } else {
                    Throwable thr = this.error.getCause();
                    if (thr == null || !(thr instanceof ConnectException)) {
                        Toast.makeText(this.owner.fragment.getActivity(), this.owner.fragment.getString(StringRes.unknown_error_message), 1).show();
                    } else {
                        // Only a NetworkException whose immediate cause is a ConnectException
                        // reaches the no-internet message.
                        Toast.makeText(this.owner.fragment.getActivity(), this.owner.fragment.getString(StringRes.msg_sending_no_internet_connection_error_message), 1).show();
                    }
                }
            } else if (((ApiError) this.error).getCode() == 1011) {
                // Codes 1011 to 1015 each pick the string named in their branch; any other
                // ApiError code shows nothing.
                Toast.makeText(this.owner.fragment.getActivity(), this.owner.fragment.getString(StringRes.chat_send_message_error_missing_room), 1).show();
            } else if (((ApiError) this.error).getCode() == 1012) {
                Toast.makeText(this.owner.fragment.getActivity(), this.owner.fragment.getString(StringRes.chat_send_message_error_missing_user_and_group), 1).show();
            } else if (((ApiError) this.error).getCode() == 1013) {
                Toast.makeText(this.owner.fragment.getActivity(), this.owner.fragment.getString(StringRes.chat_send_message_error_cannot_insert_message), 1).show();
            } else if (((ApiError) this.error).getCode() == 1014) {
                Toast.makeText(this.owner.fragment.getActivity(), this.owner.fragment.getString(StringRes.chat_send_message_error_cannot_parse_image), 1).show();
            } else if (((ApiError) this.error).getCode() == 1015) {
                Toast.makeText(this.owner.fragment.getActivity(), this.owner.fragment.getString(StringRes.chat_send_message_error_cannot_insert_image), 1).show();
            } else if (((ApiError) this.error).getCode() == 1015) {
                Toast.makeText(this.owner.fragment.getActivity(), this.owner.fragment.getString(StringRes.chat_send_message_error_cannot_set_inserted_image_to_chat), 1).show();
            }
        }
    }
}
