/*
 * Applies a direct-message send result on the fragment's handler: on delivery it clears the queue,
 * closes a showing dialog and confirms with a toast; on error it chooses a message from the
 * failure's type and code.
 */
package com.dratanor;

import android.widget.Toast;

import app.model.ApiException;
import app.model.MessageStatus;
import app.net.ApiError;
import app.net.NetworkException;

import java.net.ConnectException;

final class SendResultToast implements Runnable {
	final SendResultCallback parent;
	private final MessageStatus result;
	private final ApiException error;
	
	SendResultToast(SendResultCallback parent,
			MessageStatus result, ApiException error) {
		this.parent = parent;
		this.result = result;
		this.error = error;
	}
	
	@Override
	public final void run() {
		// Statuses other than DELIVERED and ERROR leave the screen unchanged.
		if (result == MessageStatus.DELIVERED) {
			// The queue is cleared only on delivery; error paths leave it untouched.
			if (parent.fragment.sendingDialogHandle != null) {
				parent.fragment.sendingDialogHandle.clearMessages();
			}
			
			// Dismissing only a showing dialog avoids acting on one already closed.
			if ((parent.fragment.messageDialog != null) && parent.fragment.messageDialog.isShowing()) {
				parent.fragment.messageDialog.dismiss();
			}
			Toast.makeText(parent.fragment.getActivity(), parent.fragment.getString(StringRes.snapchat_dialog_snapchat_sent_toast), 
					Toast.LENGTH_LONG).show();
		} else if (result == MessageStatus.ERROR) {
			// API errors map codes 1011 to 1015 to specific texts; an API error with any other
			// code shows no toast at all.
			if ((error != null) && (error instanceof ApiError)) {
				// The local shadows the field, cast to reach getCode.
				ApiError error = (ApiError) this.error;
				// For example, code 1013 reaches the third branch and shows the
				// cannot-insert-message text.
				if (error.getCode() == 1011) {
					Toast.makeText(parent.fragment.getActivity(), 
							parent.fragment.getString(StringRes.chat_send_message_error_missing_room), 
							Toast.LENGTH_LONG).show();
				} else if (error.getCode() == 1012) {
					Toast.makeText(parent.fragment.getActivity(), 
							parent.fragment.getString(StringRes.chat_send_message_error_missing_user_and_group), 
							Toast.LENGTH_LONG).show();
				} else if (error.getCode() == 1013) {
					Toast.makeText(parent.fragment.getActivity(), 
							parent.fragment.getString(StringRes.chat_send_message_error_cannot_insert_message), 
							Toast.LENGTH_LONG).show();
				} else if (error.getCode() == 1014) {
					Toast.makeText(parent.fragment.getActivity(), 
							parent.fragment.getString(StringRes.chat_send_message_error_cannot_parse_image), 
									Toast.LENGTH_LONG).show();
				} else if (error.getCode() == 1015) {
					Toast.makeText(parent.fragment.getActivity(), 
							parent.fragment.getString(StringRes.chat_send_message_error_cannot_insert_image), 
									Toast.LENGTH_LONG).show();
				} else if (error.getCode() == 1015) {
					Toast.makeText(parent.fragment.getActivity(), 
							parent.fragment.getString(StringRes.chat_send_message_error_cannot_set_inserted_image_to_chat), 
									Toast.LENGTH_LONG).show();
				}
			} else if ((error != null) && (error instanceof NetworkException)) {
				// Network failures caused by a ConnectException get the no-connection text; other
				// causes, and failures of any other type, get the unknown-error text.
				Throwable exception = error.getCause();
				if ((exception != null) && (exception instanceof ConnectException)) {
					Toast.makeText(parent.fragment.getActivity(), parent.fragment.getString(StringRes.msg_sending_no_internet_connection_error_message), Toast.LENGTH_LONG).show();  
				} else {
					Toast.makeText(parent.fragment.getActivity(), parent.fragment.getString(StringRes.unknown_error_message), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(parent.fragment.getActivity(), parent.fragment.getString(StringRes.unknown_error_message), Toast.LENGTH_LONG).show();
			}
		}
	}
}
