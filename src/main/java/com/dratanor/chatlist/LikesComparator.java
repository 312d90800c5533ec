/*
 * Orders items by getKind, the value the like button shows, in descending order: counts 5, 9 and 2
 * sort to 9, 5, 2. Equal counts compare as 0 and keep their order under Collections.sort.
 */
package com.dratanor.chatlist;

import java.util.Comparator;

final class LikesComparator implements Comparator
{
	final StreamAdapter adapter;

	LikesComparator(StreamAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	/**
	 * Compares two Notification2 instances according to their like count.
	 */
	@Override
	public final int compare(Object object1, Object object2) {
		app.model.Notification2 left = (app.model.Notification2)object1;
		app.model.Notification2 right = (app.model.Notification2)object2;
		
		return (left.getKind() < right.getKind()) ? 1 : ((left.getKind() > right.getKind()) ? -1 : 0);
	}
}
