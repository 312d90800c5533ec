/*
 * Reacts to Facebook session state changes for the registration screen. An opened session shows
 * the progress dialog and starts an asynchronous "me" request whose reply goes to
 * UserInfoCallback; a closed session hides the dialog if it is showing.
 */
package com.dratanor;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

final class FacebookSessionCallback implements Session.StatusCallback {

    @Override
    public final void call(Session session, SessionState sessionState, Exception localException){
	    String callStr = RegistrationFragment.TAG;
	    String callStr2 = "callback.call() :: " + session + " " + sessionState + " " + localException;
		String meStr = RegistrationFragment.TAG;
	    String meStr2 = "onSessionStateChange() :: " + session + " " + sessionState + " " + localException;
		if (sessionState.isOpened()){
	   		// No null check is needed: onActivityCreated creates progressDialog before the
	   		// UiLifecycleHelper that carries this callback.
	   		fragment.progressDialog.show();
	   		if (session != null && session.isOpened()){
	   	        UserInfoCallback usrInfoCallback = new UserInfoCallback(fragment, session);
	   			Request usrProfileRequest = Request.newMeRequest(session, usrInfoCallback);
	   			Request.executeBatchAsync(new Request[] { usrProfileRequest });	
	   	    }
	   	} else if (sessionState.isClosed() && (fragment.progressDialog != null) && (fragment.progressDialog.isShowing())){
	   	    fragment.progressDialog.dismiss();
	   	}
    }

    FacebookSessionCallback(RegistrationFragment paramRegistrationFragment){
    	fragment = paramRegistrationFragment;
    }
    final RegistrationFragment fragment;
}
