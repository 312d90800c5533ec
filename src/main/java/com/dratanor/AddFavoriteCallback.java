/*
 * Result callback for following a message's sender from the chat list context menu. On a DELIVERED
 * or DELIVERED_FROM_LOCAL status it redraws the fragment's list and asks its reload listener to
 * reload; any other status, errors included, does nothing.
 */
package com.dratanor;

import app.model.ApiException;
import app.model.MessageStatus;
import app.model.ResultCallback;

final class AddFavoriteCallback implements ResultCallback {
	final BaseChatListFragment fragment;
	
	AddFavoriteCallback(BaseChatListFragment fragment) { this.fragment = fragment; }

	@Override
	public final void onResult(Object result, MessageStatus status, ApiException exception, int value) {
		if(status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
			if(fragment.adapter != null) { fragment.adapter.notifyDataSetChanged(); }
			if(fragment.reloadListener != null) { 
            	fragment.reloadListener.onReload();
        	}
		}
	}
}
