/*
 * Holds the posts, pictures and chats gathered for one flush, plus how many times processing found
 * sender data missing.
 */
package com.dratanor.control;

import java.util.ArrayList;

final class NotificationBatch {
	 public ArrayList postMessages;
	 public ArrayList pictureMessages;
	 public ArrayList chatMessages;
		 public int retryCount;
	 final ChatNotifier controller;
	
	NotificationBatch(ChatNotifier controller){
		this.controller = controller;
	}
}
