/*
 * Posted ten seconds after onStop; marks the lists for reload on the next onStart if no activities
 * are active.
 */
package com.dratanor;

final class ConnectionCheckRunnable implements Runnable {
	final PostsFragment fragment;
	
	ConnectionCheckRunnable(PostsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override public final void run() {
      fragment.shouldRefresh = !DrataNorApplication.getInstance().hasActiveActivities();
    }
}
