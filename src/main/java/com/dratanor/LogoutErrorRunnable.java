/*
 * Handles a failed logout on the handler. It closes the progress dialog if it is showing and, only
 * while the fragment is attached, shows a long "try again" toast.
 */
package com.dratanor;

import android.widget.Toast;

final class LogoutErrorRunnable implements Runnable {
	final LogoutRequestListener listener;

	LogoutErrorRunnable(LogoutRequestListener listener) {
          this.listener = listener;
        }
		
	@Override
	public final void run() {
            if (this.listener.fragment.progressDialog != null
                    && this.listener.fragment.progressDialog.isShowing()) {
		this.listener.fragment.progressDialog.dismiss();
            }

            // getActivity() is null once the fragment is detached, so the toast needs this check
            // to have a context.
            if (this.listener.fragment.isAdded()) {
		Toast.makeText(
			this.listener.fragment.getActivity(),
			StringRes.error_try_again_message,
			Toast.LENGTH_LONG).show();
            }
	}
}
