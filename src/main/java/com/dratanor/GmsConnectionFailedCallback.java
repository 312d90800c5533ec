/*
 * Receives a ConnectionResult through a(...) and always stores it in fragment.connectionResult,
 * where RegistrationFragment.onClick later uses it. Only while the progress dialog shows and de()
 * returns true does it call a(activity) on the result at once. If that call throws
 * SendIntentException, it calls connect() on plusClient.HT instead.
 */
package com.dratanor;

import android.content.IntentSender;

import com.google.android.gms.common.d;

final class GmsConnectionFailedCallback implements d {

    GmsConnectionFailedCallback(RegistrationFragment paramRegistrationFragment){
    	fragment = paramRegistrationFragment;
    }

    @Override
    public final void a(com.google.android.gms.common.ConnectionResult connapa){
		String tag = RegistrationFragment.TAG;
		String message = "onConnFailedListener.onConnectionFailed() :: " + connapa;
		if (fragment.progressDialog.isShowing()){
			if (connapa.de()){
				try{
				    connapa.a(fragment.getActivity());
				}
				 catch (IntentSender.SendIntentException localSendIntentException)
				{
				  fragment.plusClient.HT.connect();
				  
				}
			}
		}
		fragment.connectionResult = connapa;
			
    }
    
    final RegistrationFragment fragment;
    
}
