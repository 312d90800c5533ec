/*
 * Receives the result of a request made from BlockedMembersFragment. Only when the status is
 * DELIVERED and a non-null UserEntity came back does it post a ResultDeliveryRunnable carrying
 * that entity to the fragment's handler. Every other outcome, including DELIVERED_FROM_LOCAL and
 * errors, is dropped.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;
import app.model.UserEntity;

final class DeliveredResultHandler implements ResultCallback {

    DeliveredResultHandler(BlockedMembersFragment paramBlockedMembersFragment){
    	fragment = paramBlockedMembersFragment;
    }

    @Override
    public final void onResult(Object paramObject, MessageStatus paramMessageStatus, ApiException paramApiException, int paramInt){
	    
		UserEntity localUserEntity = (UserEntity)paramObject;
		if ((paramMessageStatus == MessageStatus.DELIVERED) && (localUserEntity != null)){
			fragment.getHandler().post(new ResultDeliveryRunnable(this, localUserEntity));
		}
    		
    }
    
    final BlockedMembersFragment fragment;
    
}
