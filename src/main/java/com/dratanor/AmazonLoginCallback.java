/*
 * Handles the reply to the Amazon login request sent from RegistrationFragment.onActivityResult
 * and posts every UI reaction to the fragment's handler. A delivered reply posts
 * AmazonLoginSuccess. An ERROR reply posts one of two error toasts, except for ApiError code 1004,
 * which copies the Amazon extras into signUpInfo and notifies the listener. Any other status is
 * ignored.
 */
package com.dratanor;

import android.content.Intent;

import app.model.Account;
import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;
import app.net.ApiError;

final class AmazonLoginCallback implements ResultCallback {

    AmazonLoginCallback(RegistrationFragment paramRegistrationFragment){
    	fragment = paramRegistrationFragment;
    }

    @Override
    public final void onResult(Object paramObject, MessageStatus paramMessageStatus, ApiException paramApiException, int paramInt){
		Account account = (Account)paramObject;
		String rquestTag = RegistrationFragment.TAG;
		String message = "loginBorl.requestStatusUpdate() :: " + account + ", " + paramMessageStatus + ", " + paramApiException;
		// DELIVERED_FROM_LOCAL counts as success here, unlike DeliveredResultHandler, which
		// accepts only DELIVERED.
		if (paramMessageStatus == MessageStatus.DELIVERED || paramMessageStatus == MessageStatus.DELIVERED_FROM_LOCAL){
			fragment.getHandler().post(new AmazonLoginSuccess(this));
		}else{
			if (paramMessageStatus == MessageStatus.ERROR){
				if (paramApiException != null){
                    // Any exception that is not an ApiError, or an ApiError with another code such
                    // as 500, takes this toast path.
                    if (!((paramApiException instanceof ApiError)) || (((ApiError)paramApiException).getCode() != 1004)){
                    	fragment.getHandler().post(new LoginErrorToast(this));
					}else{
						// error 1004: continue the sign-up with the data returned by Amazon
						Intent intent = fragment.amazonIntent;
						String str2 = intent.getStringExtra("name");
						String str3 = intent.getStringExtra("email");
						String str4 = intent.getStringExtra("postalCode");
						String str5 = intent.getStringExtra("userID");
						// Each extra overwrites its sign-up field only when present, so values
						// already in signUpInfo survive a missing extra; the email goes into bio.
						if (str2 != null)
							fragment.signUpInfo.name = str2;
						if (str3 != null)
							fragment.signUpInfo.bio = str3;
						if (str5 != null)
							fragment.signUpInfo.id = str5;
						if (fragment.listener != null)
							fragment.getHandler().post(new NotifyCallbackRunnable(fragment));
					}
				}else{
				    fragment.getHandler().post(new LoginNullErrorToast(this));
				}
			}
		}
    }
    
    final RegistrationFragment fragment;
    
}
