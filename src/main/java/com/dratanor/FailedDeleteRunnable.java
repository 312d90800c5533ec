/*
 * Runs on the fragment's handler after an ERROR status: closes the progress dialog and shows a
 * long toast saying the messages could not be deleted.
 */
package com.dratanor;

import android.widget.Toast;

final class FailedDeleteRunnable implements Runnable {
	final MessageStatusListener listener;

    FailedDeleteRunnable(MessageStatusListener listener) { this.listener = listener; }

    @Override
    public final void run() {
		listener.fragment.indeterminateProgressDialog.dismiss();
        Toast.makeText(listener.fragment.getActivity(), StringRes.chat_screen_failed_to_delete_msgs,Toast.LENGTH_LONG).show();
	}
}
