/*
 * Moves the pager to the last opened page and selects that page's action bar item, which sits one
 * index higher.
 */
package com.dratanor;

final class PageAdvanceTask implements Runnable {
	
	final MainActivity activity;
	
	PageAdvanceTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.actionBarController.selectItem(activity.lastOpenedFragment + 1);
		activity.pager.setCurrentItem(activity.lastOpenedFragment);
	}
}
