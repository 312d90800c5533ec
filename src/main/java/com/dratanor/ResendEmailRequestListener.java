/*
 * Forwards the result of a resend-confirmation-email request to the MenuFragment's handler. Every
 * status, errors included, posts a ResendEmailResultRunnable carrying the status and the
 * exception.
 */
package com.dratanor;

import app.model.Account;
import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class ResendEmailRequestListener implements ResultCallback {
	final MenuFragment fragment;

	ResendEmailRequestListener(MenuFragment mf) {
        this.fragment = mf;
    }

	@Override
	public final void onResult(Object data, MessageStatus status,
            ApiException exception, int messageCode) {
		// data must be an Account or null, otherwise the cast throws ClassCastException.
		Account result = (Account) data;

		String message = "resendEmailConfBorl.requestStatusUpdate() :: " + status + " " + result + " " + exception;
		this.fragment.getHandler().post(new ResendEmailResultRunnable(this, status, exception));
    }
}
