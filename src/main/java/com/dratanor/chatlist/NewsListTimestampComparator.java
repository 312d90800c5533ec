/*
 * Orders FeedEntry values by getTimestamp, largest first.
 */
package com.dratanor.chatlist;

import java.util.Comparator;

import com.dratanor.prefs.FeedEntry;

final class NewsListTimestampComparator implements Comparator {
	final NewsListAdapter owner;

	NewsListTimestampComparator(NewsListAdapter tabNewsListAdapter) {
		this.owner = tabNewsListAdapter;
	}

	@Override
	public final int compare(Object item1, Object item2) {
		FeedEntry tmpItem1 = (FeedEntry) item1;
		FeedEntry tmpItem2 = (FeedEntry) item2;
		// Returns 1 when the first entry is older. For example, comparing 10 with 20 yields 1, so
		// 20 sorts ahead. Equal timestamps give 0.
		return tmpItem1.getTimestamp() < tmpItem2.getTimestamp() ? 1
				: tmpItem1.getTimestamp() > tmpItem2.getTimestamp() ? -1 : 0;
	}
}
