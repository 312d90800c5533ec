/*
 * Runnable that closes every open drawer of the main activity's drawer layout when it runs.
 */
package com.dratanor;

final class DrawerRefreshTask implements Runnable {

	final MainActivity activity;
	
	DrawerRefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.drawerLayout.closeDrawers();
	}
}
