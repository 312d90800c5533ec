/*
 * Holds the connection callbacks given to the Google Plus client built in RegistrationFragment.
 * onDisconnected hides the progress dialog if it shows. df fills the sign-up info from Google Plus
 * and starts the picture fetch, but only when a tap on the Google Plus button set
 * waitingForConnection while the client was not connected.
 */
package com.dratanor;

import com.google.android.gms.common.c;

final class GmsConnectionCallbacks implements c {

    GmsConnectionCallbacks(RegistrationFragment paramRegistrationFragment){
    	fragment = paramRegistrationFragment;
    }

    @Override
    public final void onDisconnected(){
    	if ((fragment.progressDialog != null) && (fragment.progressDialog.isShowing()))
    		fragment.progressDialog.dismiss();
		String tag = RegistrationFragment.TAG;
  
    }

    @Override
    public final void df(){
    	 String tag = RegistrationFragment.TAG;
    	 String message = "connCallbacks.onConnected() :: " + null;
              if (fragment.waitingForConnection){
                 fragment.fillSignUpInfoFromGooglePlus();
                 fragment.startProfilePictureFetch();
              }  

    }
    
    final RegistrationFragment fragment;
    
}
