/*
 * Tells the activity's pager adapter its data changed, after which every page is recreated.
 */
package com.dratanor;

final class NotifyDataChangedTask implements Runnable {

	final MainActivity activity;
	
	NotifyDataChangedTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
                activity.pagerAdapter.notifyDataSetChanged();
	}

}
