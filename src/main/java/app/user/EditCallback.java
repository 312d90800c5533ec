/*
 * Wraps a caller's ResultCallback. Each result is cast to Account and counted through AppFormats
 * when the edit is a registration with status DELIVERED, then forwarded unchanged to the wrapped
 * callback.
 */
package app.user;

import app.model.Account;
import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class EditCallback
implements ResultCallback {
    private final ResultCallback delegate;
    final UserEdit edit;

    EditCallback(UserEdit userEdit, ResultCallback resultCallback) {
        this.edit = userEdit;
        this.delegate = resultCallback;
    }

    @Override
    public final void onResult(Object object, MessageStatus messageStatus, ApiException apiException, int n) {
        // A payload that is not an Account throws ClassCastException before the delegate is
        // called.
        Account account = (Account)object;
        if (this.edit.isRegistering && messageStatus == MessageStatus.DELIVERED) {
            AppFormats.getInstance().incrementRegistrationCount();
        }
        this.delegate.onResult(account, messageStatus, apiException, n);
    }
}
