/*
 * Reports the profile save of the welcome message started by SaveWelcomeMessageRunnable. DELIVERED
 * posts WelcomeSaveRunnable and ERROR posts WelcomeSaveErrorRunnable; other statuses leave the
 * dialog showing.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class WelcomeSaveListener implements ResultCallback {
    final WelcomeFragment fragment;

    WelcomeSaveListener(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object data, MessageStatus status, ApiException failure, int arg3) {
        if (status == MessageStatus.DELIVERED) {
            fragment.getHandler().post(new WelcomeSaveRunnable(this));
        }
        else if (status == MessageStatus.ERROR) {
            fragment.getHandler().post(new WelcomeSaveErrorRunnable(this));
        }
    }
}
