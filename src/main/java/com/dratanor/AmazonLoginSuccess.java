/*
 * Runs on the registration fragment's handler after a successful Amazon login: it hides the
 * progress dialog, then reports completion to the listener with the userID extra of the stored
 * Amazon result intent.
 */
package com.dratanor;

import com.dratanor.prefs.LoginType;

final class AmazonLoginSuccess implements Runnable {

    AmazonLoginSuccess(AmazonLoginCallback paramAmazonLoginCallback){
    	parent = paramAmazonLoginCallback;
    }

    @Override
    public final void run(){
        if ((parent.fragment.progressDialog != null) && (parent.fragment.progressDialog.isShowing()))
        	parent.fragment.progressDialog.dismiss();
        // amazonIntent is set in onActivityResult before the login request goes out.
        if ((parent.fragment.listener != null) && (parent.fragment.amazonIntent != null)){
        	String userId = parent.fragment.amazonIntent.getStringExtra("userID");
        	parent.fragment.listener.onSignUpCompleted(LoginType.AMAZON, userId);
        }
    }
    
    final AmazonLoginCallback parent;
    
}
