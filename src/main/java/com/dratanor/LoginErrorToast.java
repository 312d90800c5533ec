/*
 * Posted by AmazonLoginCallback for an ERROR reply whose exception is anything but ApiError code
 * 1004; it hides the progress dialog and shows the unknown-error message as a long toast.
 */
package com.dratanor;

import android.widget.Toast;

final class LoginErrorToast implements Runnable {

    LoginErrorToast(AmazonLoginCallback paramAmazonLoginCallback){
    	parent = paramAmazonLoginCallback;
    }

    @Override
    public final void run(){
        if ((parent.fragment.progressDialog != null) && (parent.fragment.progressDialog.isShowing()))
        	parent.fragment.progressDialog.dismiss();
        Toast.makeText(parent.fragment.getActivity(), parent.fragment.getString(StringRes.unknown_error_message), 1).show();
    }
    
    final AmazonLoginCallback parent;
    
}
