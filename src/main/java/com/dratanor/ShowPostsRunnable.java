/*
 * Posted once by TabChangeListener2, 150 ms after the first switch to tab 1, it tells the
 * new-posts list to redraw its data.
 */
package com.dratanor;

final class ShowPostsRunnable implements Runnable {
	final TabChangeListener2 tabChangeListener;
	 
	ShowPostsRunnable(TabChangeListener2 tabChangeListener) {
		this.tabChangeListener = tabChangeListener;
	}
	
	@Override public final void run() {
		tabChangeListener.fragment.newPostsTab.notifyDataChanged();
	}
}
