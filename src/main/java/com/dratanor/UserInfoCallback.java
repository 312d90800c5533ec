/*
 * Passes a fetched Graph user to the fragment's userInfoCallback, but only when the user is
 * non-null and the session is still the active one. Any other result just dismisses the progress
 * dialog, so a reply meant for a replaced session is dropped.
 */
package com.dratanor;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

final class UserInfoCallback implements Request.GraphUserCallback {
    private final Session session;
    final RegistrationFragment fragment;

    UserInfoCallback(RegistrationFragment regFragArg, Session sessionArg) {
        super();
        this.fragment = regFragArg;
        this.session = sessionArg;
    }

    public final void onCompleted(GraphUser user, Response response) {
        if(this.session == Session.getActiveSession() && user != null) {
            this.fragment.userInfoCallback.onUserInfoFetched(user);
        } else {
            this.fragment.progressDialog.dismiss();
        }
    }
}
