/*
 * Applies a like's delivery result on the UI thread: a delivered status, local or remote,
 * refreshes the owner's like button, an error shows a long toast, and any other status does
 * nothing.
 */
package com.dratanor.chatlist;

import android.widget.Toast;

import app.model.MessageStatus;

import com.dratanor.StringRes;

/**
 * Updates the like button or reports an error after a like was delivered.
 */
final class DeliveryStatusRunnable implements Runnable {
	private final MessageStatus status;
	final DeliveryListener listener;
	
	DeliveryStatusRunnable(DeliveryListener deliveryListener, MessageStatus status)
	{
		listener = deliveryListener;
		this.status = status;
	}
	
	@Override
	public final void run()	{
	    if (status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
			listener.owner.updateLikeButton();
		} else {
			if (status == MessageStatus.ERROR) {
				Toast.makeText(listener.owner.context, StringRes.lsli_error_like, Toast.LENGTH_LONG).show();
			}
		}
	}
	
}
