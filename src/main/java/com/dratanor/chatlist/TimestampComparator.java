/*
 * Orders items newest first by getTimestamp: with 100 and 200, the item with 200 comes first, and
 * equal timestamps compare as 0.
 */
package com.dratanor.chatlist;

import app.model.Notification2;

import java.util.Comparator;

final class TimestampComparator implements Comparator
{
	final StreamAdapter adapter;

	TimestampComparator(StreamAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public final int compare(Object object1, Object object2) {
		Notification2 left = (Notification2)object1;
		Notification2 right = (Notification2)object2;
		
		return left.getTimestamp() < right.getTimestamp() ? 1 : (left.getTimestamp() > right.getTimestamp() ? -1 : 0);
	}
}
