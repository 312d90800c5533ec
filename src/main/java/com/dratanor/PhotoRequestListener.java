/*
 * Reports the profile save that follows a finished photo upload. A DELIVERED status posts
 * UploadSuccessRunnable and an ERROR status posts UploadAssignmentErrorRunnable on the fragment's
 * handler. Any other status changes nothing on screen. Each outcome is posted rather than run
 * inline, so its dialog and toast work happens on the handler's thread.
 */
package com.dratanor;

import app.model.Account;
import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class PhotoRequestListener implements ResultCallback {
    final WelcomeFragment fragment;

    PhotoRequestListener(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object data, MessageStatus status, ApiException failure, int arg3) {
        Account account = (Account) data;
        String TAG = WelcomeFragment.TAG;
        StringBuilder sb = new StringBuilder("registrationBizObjectRequestListener.requestStatusUpdate() :: ");
        sb.append(account);
        sb.append(" :-:");
        sb.append(status);
        sb.append(" :-:");
        sb.append(arg3);
        sb.append(" :-:");
        // Any status other than DELIVERED or ERROR falls through, so the upload progress dialog
        // stays up.
        if (status == MessageStatus.DELIVERED) {
            fragment.getHandler().post(new UploadSuccessRunnable(this));
        }
        else if (status == MessageStatus.ERROR) {
            fragment.getHandler().post(new UploadAssignmentErrorRunnable(this));
        }
    }
}
