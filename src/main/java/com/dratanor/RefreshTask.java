/*
 * Runnable that refreshes the activity's right side menu when it runs.
 */
package com.dratanor;

final class RefreshTask implements Runnable {
	
	final MainActivity activity;
	
	RefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.rightMenu.refresh();
	}
}
