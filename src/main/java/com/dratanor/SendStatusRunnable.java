/*
 * Shows the outcome of a Snapchat message send posted by SendStatusListener. Delivery clears the
 * pending queue, closes the dialog and shows a success toast, while an error picks a message by
 * exception type and code. Any other status does nothing.
 */
package com.dratanor;

import android.widget.Toast;

import app.model.ApiException;
import app.model.MessageStatus;
import app.net.ApiError;
import app.net.NetworkException;

import java.net.ConnectException;

final class SendStatusRunnable
  implements Runnable
{
  /**
   * May be null; a null error falls through to the generic message.
   */
  private final ApiException error;
  private final MessageStatus status;
  final SendStatusListener statusListener;
  
  SendStatusRunnable(SendStatusListener paramSendStatusListener, MessageStatus paramMessageStatus, ApiException paramApiException)
  {
    this.statusListener = paramSendStatusListener;
    this.status = paramMessageStatus;
    this.error = paramApiException;
  }
  
  public final void run()
  {
    // Only DELIVERED counts as success here, not DELIVERED_FROM_LOCAL.
    if (this.status == MessageStatus.DELIVERED)
    {
      if (this.statusListener.radarFragment.pendingSnap != null) {
        this.statusListener.radarFragment.pendingSnap.clearMessages();
      }
      if (this.statusListener.radarFragment.userDialog != null) {
        if (this.statusListener.radarFragment.userDialog.isShowing()) {
          this.statusListener.radarFragment.userDialog.dismiss();
        }
      }
      // Duration 1 is Toast.LENGTH_LONG, used for every message in this class.
      Toast.makeText(this.statusListener.radarFragment.getActivity(), this.statusListener.radarFragment.getString(StringRes.snapchat_dialog_snapchat_sent_toast), 1).show();
    }
    else if (this.status == MessageStatus.ERROR)
    {
      // ApiError codes 1011 through 1015 each map to their own string; any other code shows no
      // toast at all.
      if ((this.error != null) && ((this.error instanceof ApiError)))
      {
        ApiError localApiError = (ApiError)this.error;
        if (localApiError.getCode() == 1011) {
          Toast.makeText(this.statusListener.radarFragment.getActivity(), this.statusListener.radarFragment.getString(StringRes.chat_send_message_error_missing_room), 1).show();
        } else if (localApiError.getCode() == 1012) {
          Toast.makeText(this.statusListener.radarFragment.getActivity(), this.statusListener.radarFragment.getString(StringRes.chat_send_message_error_missing_user_and_group), 1).show();
        } else if (localApiError.getCode() == 1013) {
          Toast.makeText(this.statusListener.radarFragment.getActivity(), this.statusListener.radarFragment.getString(StringRes.chat_send_message_error_cannot_insert_message), 1).show();
        } else if (localApiError.getCode() == 1014) {
          Toast.makeText(this.statusListener.radarFragment.getActivity(), this.statusListener.radarFragment.getString(StringRes.chat_send_message_error_cannot_parse_image), 1).show();
        } else if (localApiError.getCode() == 1015) {
          Toast.makeText(this.statusListener.radarFragment.getActivity(), this.statusListener.radarFragment.getString(StringRes.chat_send_message_error_cannot_insert_image), 1).show();
        } else if (localApiError.getCode() == 1015) {
          Toast.makeText(this.statusListener.radarFragment.getActivity(), this.statusListener.radarFragment.getString(StringRes.chat_send_message_error_cannot_set_inserted_image_to_chat), 1).show();
        }
      }
      else if ((this.error != null) && ((this.error instanceof NetworkException)))
      {
        // A NetworkException caused by ConnectException gets the no-connection message; any other
        // cause, or none, gets the generic one.
        Throwable localThrowable = this.error.getCause();
        if ((localThrowable != null) && ((localThrowable instanceof ConnectException))) {
          Toast.makeText(this.statusListener.radarFragment.getActivity(), this.statusListener.radarFragment.getString(StringRes.msg_sending_no_internet_connection_error_message), 1).show();
        } else {
          Toast.makeText(this.statusListener.radarFragment.getActivity(), this.statusListener.radarFragment.getString(StringRes.unknown_error_message), 1).show();
        }
      }
      else
      {
        // Null errors and any other exception type end here.
        Toast.makeText(this.statusListener.radarFragment.getActivity(), this.statusListener.radarFragment.getString(StringRes.unknown_error_message), 1).show();
      }
    }
  }
}
