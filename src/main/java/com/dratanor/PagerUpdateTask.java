package com.dratanor;

final class PagerUpdateTask implements Runnable {
	
	final MainActivity activity;
	
	PagerUpdateTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Logged-in users get no active fragment; guests get the fragment of the current page.
		if (activity.cubo.isLoggedIn()) {
			activity.tabListener.setActiveFragment(null);
		} else {
			activity.tabListener.setActiveFragment(activity.pagerAdapter.getFragment(activity.currentPage));
		}		
	}
}
