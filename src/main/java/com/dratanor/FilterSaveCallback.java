/*
 * Serves as the listener for saved search settings: a DELIVERED result makes the FilterController
 * schedule a user list refresh 500 ms later, and any other status leaves the list as it is.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class FilterSaveCallback implements ResultCallback {

    FilterSaveCallback(FilterController paramFilterController){
    	filter = paramFilterController;
    }

    @Override
    public final void onResult(Object paramObject, MessageStatus paramMessageStatus, ApiException paramApiException, int paramInt){
    	if (paramMessageStatus == MessageStatus.DELIVERED) 
    		filter.scheduleUsersRefresh();
    	else {
    		MessageStatus errorStatus = MessageStatus.ERROR;
    	}
    }
    
    final FilterController filter;
    
}
