/*
 * Receives the logout result for MenuFragment. A delivered result, live or from local storage,
 * clears the location store and then posts LogoutSuccessRunnable to the fragment's handler. An
 * ERROR posts LogoutErrorRunnable, and any other status is ignored.
 */
package com.dratanor;

import app.model.Account;
import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class LogoutRequestListener implements ResultCallback {
	final MenuFragment fragment;

	LogoutRequestListener(MenuFragment mf) {
        this.fragment = mf;
    }

	@Override
	public final void onResult(Object data, MessageStatus status, ApiException exception, int messageCode) {
		// data must be an Account or null, otherwise the cast throws ClassCastException.
		Account result = (Account) data;
		String message = "logoutBizObjectRequestListener.requestStatusUpdate() :: " + result + " :-:" + status + " :-:" + messageCode + " :-:";

		if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
			// The location store is logged out before the success runnable is posted, so this runs
			// before that runnable refreshes the user photo and data.
			this.fragment.getLocationStore().logout();
			this.fragment.getHandler().post(new LogoutSuccessRunnable(this));
		} else if (status == MessageStatus.ERROR) {
			this.fragment.getHandler().post(new LogoutErrorRunnable(this));
		}
	}
}
