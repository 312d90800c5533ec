/*
 * Updates MenuFragment after a successful logout: it closes the progress dialog if it is showing,
 * refreshes the user photo and data, and moves a set menu listener to position 7.
 */
package com.dratanor;

final class LogoutSuccessRunnable implements Runnable {
	final LogoutRequestListener listener;

	LogoutSuccessRunnable(LogoutRequestListener listener) {
          this.listener = listener;
        }
		
	@Override
	public final void run() {
		if (this.listener.fragment.progressDialog != null && this.listener.fragment.progressDialog.isShowing())
			this.listener.fragment.progressDialog.dismiss();
		
		this.listener.fragment.updateUserPhoto();
		this.listener.fragment.updateUserData();
		
		if (this.listener.fragment.menuListener != null)
			this.listener.fragment.menuListener.setPosition(7);
	}
}
