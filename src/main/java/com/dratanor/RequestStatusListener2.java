/*
 * Handles the result of BirthdayStepFragment's profile save. On DELIVERED it marks the photo file
 * at the profile's occupation path for deletion at VM exit, stores the login data in the location
 * store and posts DismissAndNextRunnable; on ERROR it posts ErrorToastRunnable2 with the
 * exception. Any other status does nothing.
 */
package com.dratanor;

import app.model.Account;
import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;
import com.dratanor.prefs.LoginType;

import java.io.File;

final class RequestStatusListener2 implements ResultCallback {

    final BirthdayStepFragment fragment;

    RequestStatusListener2(BirthdayStepFragment paramBirthdayStepFragment) {
        fragment = paramBirthdayStepFragment;
    }

    public final void onResult(Object obj, MessageStatus status, ApiException apiException, int paramInt) {
        Account account = (Account) obj;

        if (status == MessageStatus.DELIVERED) {
            final File file = new File(this.fragment.signUpInfo.occupation);

            if (file.exists()) {
                file.deleteOnExit();
            }

            // A profile with an id is stored as an Amazon login; otherwise name and password are
            // stored.
            if (fragment.signUpInfo.id != null) {
                fragment.getLocationStore().setLoginType(LoginType.AMAZON);
                fragment.getLocationStore().setAmazonUserId(fragment.signUpInfo.id);
                fragment.getLocationStore().setUsername(fragment.signUpInfo.name);

            } else {
                fragment.getLocationStore().setUsername(fragment.signUpInfo.name);
                // city is the value that onClick passed to LoginCredentials, stored here as the
                // password.
                fragment.getLocationStore().setPassword(fragment.signUpInfo.city);
            }

            // The dialog and listener work runs through the handler, not in this callback.
            this.fragment.getHandler().post(new DismissAndNextRunnable(this));
        }

        else if (status == MessageStatus.ERROR) {
            fragment.getHandler().post(new ErrorToastRunnable2(this, apiException));
        }
    }
}
