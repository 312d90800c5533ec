/*
 * Receives live filter updates for the background service and forwards non-empty item lists to its
 * control manager. Per-category counters go into a chat session that is opened lazily. Counters
 * from onFilterChanged build up in that one session until onReset hands it over with the service's
 * periodic listener and flushes the control manager's batch.
 */
package com.dratanor;

import app.storage.Event;
import app.model.ApiException;
import app.model.ChatFilter;
import app.model.FilterItem;
import app.model.FilterListener;

import com.dratanor.prefs.ChatSession;

import java.util.ArrayList;

final class LiveUpdateListener implements FilterListener {

	final BackgroundService service;
	
	LiveUpdateListener(BackgroundService service) {
		this.service = service;
	}

	/**
	 * Open session for counter writes. It is null until the first counter change while logged in,
	 * and onReset sets it back to null so the next change opens a new session.
	 */
	private ChatSession chatSession;
	
	@Override
	public final void onItemsRemoved(ArrayList arraylist) {
		String tag = BackgroundService.TAG;
		String message = "liveUpdateListener.onNewPostsReceived() :: " + arraylist;
		// Null or empty lists are dropped, so the control manager only receives lists that hold
		// items.
		if (arraylist != null && arraylist.size() > 0) {
			service.controlManager.setNewPosts(arraylist);
		}
		
		
	}
	
	@Override
	public final void onItemsUpdated(ArrayList arraylist) {
		String tag = BackgroundService.TAG;
		String message = "liveUpdateListener.onNewLivePicturesReceived() :: " + arraylist;
		if (arraylist != null && arraylist.size() > 0) {
			service.controlManager.setNewPictures(arraylist);
		}
	}
	
	@Override
	public final void onItemAdded(ArrayList arraychd, FilterItem filter) {
		String tag = BackgroundService.TAG;
		String message = "liveUpdateListener.onNewChatMessagesReceived() :: " + filter.getName() + " : " + arraychd;
		if (arraychd != null && arraychd.size() > 0 ) {
			// Only the filter named exactly "All Chat messages" feeds new chats; items that arrive
			// for any other filter are ignored.
			if ("All Chat messages".equals(filter.getName())) {
				service.controlManager.setNewChats(arraychd);
			}
		}
	}

	@Override
	public final void onError(ApiException exception) {
		String tag = BackgroundService.TAG;
		String message = "liveUpdateListener.onError() :: " + exception;
	}

	
	@Override
	public final void onReset() {
		// Calls put on the session with the service's periodic listener, then clears the session;
		// when no session is open only the batch is flushed.
		if (chatSession != null) {
			chatSession.put(service.periodicListener);
			chatSession = null;
		}
		service.controlManager.flushBatch();
	}

	
	@Override
	public final void onFilterChanged(ChatFilter filter) {
		String category = filter.getName();
		int counter = filter.getCount();
		String tag = BackgroundService.TAG;
		String message = "liveUpdateListener.onChatCounterChanged() :: " + category + " to " + counter;
		// Counters are stored only when the category is non-null and the user is logged in. A name
		// that matches no branch below writes nothing; for example, CHAT_FILTER_FOLLOWERS with
		// count 7 stores Event("S_CN_FO_CRNT", "7").
		if ((category != null) && (service.cubo.isLoggedIn())) {
			if (chatSession == null) {
				// The editor is fetched once per session and reused for every counter change until
				// the next reset.
				chatSession = service.chatFilters.getEditor();
			}
			if (category.equals("CHAT_FILTER_VISITORS_INCOMING")) {
				chatSession.editor.put(new Event("S_CN_VI_CRNT", String.valueOf(counter)));
			} else if (category.equals("CHAT_FILTER_VISITORS_OUTGOING")) {
				chatSession.editor.put(new Event("S_CN_VO_CRNT", String.valueOf(counter)));
			} else if (category.equals("CHAT_FILTER_LIKES_INCOMING")) {
				chatSession.editor.put(new Event("S_CN_LI_CRNT", String.valueOf(counter)));
			} else if (category.equals("CHAT_FILTER_LIKES_OUTGOING")) {
				chatSession.editor.put(new Event("S_CN_LO_CRNT", String.valueOf(counter)));
			} else if (category.equals("CHAT_FILTER_FOLLOWERS")) {
				chatSession.editor.put(new Event("S_CN_FO_CRNT", String.valueOf(counter)));
			} else if (category.equals("CHAT_FILTER_FAVORITES")) {
				chatSession.editor.put(new Event("S_CN_FA_CRNT", String.valueOf(counter)));
			} else if (category.equals("CHAT_FILTER_MESSEGES")) {
				chatSession.editor.put(new Event("S_CN_MSGS_I_CRNT", String.valueOf(counter)));
			} else if (category.equals("CHAT_FILTER_HEARTS")) {
				chatSession.editor.put(new Event("S_CN_HA_CRNT", String.valueOf(counter)));
			}			
		}
	}
}
