/*
 * Hands a list of users to the radar fragment's radarView when run, and does nothing if that view
 * is null at that moment.
 */
package com.dratanor;

import java.util.ArrayList;

final class ListDeliveryTask implements Runnable {

	ListDeliveryTask(RequestStatusListener paramRequestStatusListener, ArrayList paramArrayList){
    	this.owner = paramRequestStatusListener;
		this.users = paramArrayList;
    }

    @Override
    public final void run(){
    	if (owner.radarFragment.radarView != null){
			owner.radarFragment.radarView.setUsers(users);
		}
    
    }
    
    final RequestStatusListener owner;

    private final ArrayList users;
}
