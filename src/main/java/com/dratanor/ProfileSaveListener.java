/*
 * Reports the save of the distance search settings, which SaveWelcomeMessageRunnable registers it
 * on. DELIVERED posts ProfileSaveRunnable, ERROR posts DismissProgressRunnable, and other statuses
 * are ignored.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class ProfileSaveListener implements ResultCallback {
    final WelcomeFragment fragment;

    ProfileSaveListener(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object data, MessageStatus status, ApiException failure, int arg3) {
        if (status == MessageStatus.DELIVERED) {
            fragment.getHandler().post(new ProfileSaveRunnable(this));
        }
        else if (status == MessageStatus.ERROR) {
            fragment.getHandler().post(new DismissProgressRunnable(this));
        }
    }
}
