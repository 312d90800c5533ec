/*
 * Reports the profile save started by "set as profile" in the photo grid's context menu. DELIVERED
 * posts SetPhotoSuccessRunnable and ERROR posts SetPhotoErrorRunnable on the fragment's handler.
 * Both runnables close the dialog and clear the selection, while other statuses leave the dialog
 * showing.
 */
package com.dratanor;

import app.model.Account;
import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class SetPhotoListener implements ResultCallback {
    final WelcomeFragment fragment;

    SetPhotoListener(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object data, MessageStatus status, ApiException failure, int arg3) {
        Account account = (Account) data;
        String TAG = WelcomeFragment.TAG;
        // The trace string is built here.
        StringBuilder sb = new StringBuilder("registrationBizObjectRequestListener.requestStatusUpdate() :: ");
        sb.append(account);
        sb.append(" :-:");
        sb.append(status);
        sb.append(" :-:");
        sb.append(arg3);
        sb.append(" :-:");
        // Only these two statuses lead to a posted runnable.
        if (status == MessageStatus.DELIVERED) {
            fragment.getHandler().post(new SetPhotoSuccessRunnable(this));
        }
        else if (status == MessageStatus.ERROR) {
            fragment.getHandler().post(new SetPhotoErrorRunnable(this));
        }
    }
}
