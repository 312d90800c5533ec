package com.dratanor;

final class SetupTask implements Runnable {
 
	final MainActivity activity;
	
	SetupTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// Posted so the setup runs after the current callback returns.
		activity.setupForActivitiesResult();
	}
}
