/*
 * Starts MainActivity from the given activity, using an intent built on the application context
 * with the clear-top, single-top and clear-task flags set.
 */
package com.dratanor;

import android.content.Intent;

final class RestartActivityTask implements Runnable {
	
	final MainActivity activity;
	private final DrataNorApplication application;

	RestartActivityTask(MainActivity activity, DrataNorApplication application) {
		this.activity = activity;
		this.application = application;
	}
	
	@Override
	public final void run() {
		Intent seconds = new Intent(application, MainActivity.class);
		seconds.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(seconds);
		
	}
}
