/*
 * Points the activity's scroll callback at the current page's fragment for guests, and at null
 * once the user is logged in.
 */
package com.dratanor;

final class PagerUpdateTask implements Runnable {
	
	final MainActivity activity;
	
	PagerUpdateTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.account.isLoggedIn()) {
			activity.scrollCallback.updateTarget(null);
		} else {
			activity.scrollCallback.updateTarget(activity.pagerAdapter.getFragment(activity.lastOpenedFragment));
		}		
	}
}
