/*
 * Applies a later page of results to the chat list. On a delivered status it hides the progress
 * bar and appends the TextMessage entries to the end of the adapter; a null or empty page shows
 * the empty text only when the list holds no rows yet, so earlier pages stay in view. On ERROR it
 * hides the progress and, again only for an empty list, shows the empty text; other statuses
 * change nothing.
 */
package com.dratanor;

import android.view.View;

import app.model.Message;
import app.model.MessageStatus;
import app.model.TextMessage;

import java.util.ArrayList;

final class BottomBorlStatusRunnable implements Runnable {
	final BottomBorlStatusListener listener;
	private final MessageStatus status;
	private final ArrayList messages;
	
	BottomBorlStatusRunnable(BottomBorlStatusListener registration, MessageStatus status, ArrayList messages) { 
		this.listener = registration;
		this.status = status;
		this.messages = messages;
	}
	
	@Override
	public final void run() { 
		if(status == MessageStatus.DELIVERED || status == MessageStatus.DELIVERED_FROM_LOCAL) {
			listener.fragment.progressBar.setVisibility(View.GONE);
            if(messages != null && messages.size() > 0) {
				listener.fragment.emptyTextView.setVisibility(View.GONE);
				// populate the adapter with the text messages
				for(Message m : (ArrayList<Message>)messages) {
					// Other message types are skipped, so a page of 20 with 3 non-text entries
					// adds 17 rows.
					if(m instanceof TextMessage) { listener.fragment.adapter.addLast((TextMessage)m); }
            	}
           		// One redraw after the loop covers all appended rows.
           		listener.fragment.adapter.notifyDataSetChanged();
           	} else {
				if(listener.fragment.adapter.getCount() == 0) { 
					listener.fragment.emptyTextView.setVisibility(View.VISIBLE); }
			}
        } else if(status == MessageStatus.ERROR) {
			listener.fragment.progressBar.setVisibility(View.GONE);
			if(listener.fragment.adapter.getCount() == 0) {
				listener.fragment.emptyTextView.setVisibility(View.VISIBLE); }
		}
	}
}
