package com.dratanor;

final class SetupTask implements Runnable {
 
	final MainActivity activity;
	
	SetupTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// Posted so the pages refresh after the current callback returns, e.g. with what another
		// activity changed.
		activity.refreshAllPages();
	}
}
