/*
 * Row holder that ties a ChatMessage to a MessageStatus and an index. wrapAll converts a list of
 * messages, in order, into these rows.
 */
package com.dratanor.prefs;

import app.model.ChatMessage;
import app.model.MessageStatus;

import java.util.ArrayList;
import java.util.Iterator;

public final class ListItem {

	public static ArrayList wrapAll(ArrayList list, MessageStatus parent, int startIndex) {
		// A null list gives null. Every element must be a ChatMessage, or the cast throws.
		if (list != null) {
			ArrayList wrapped = new ArrayList(list.size());
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				ChatMessage message = (ChatMessage) iterator.next();
				ListItem item = new ListItem();
				item.value = message;
				item.parent = parent;
				item.index= startIndex;
				wrapped.add(item);
			}
			return wrapped;
		} else {
			return null;
		}
	}
	
	public ChatMessage value;
	public MessageStatus parent;
	public int index;
}
