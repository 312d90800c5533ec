/*
 * Deferred bind posted by BackgroundServiceActivity.onStart; BIND_AUTO_CREATE creates the service
 * if needed, and a finishing activity is skipped.
 */
package com.dratanor;

import android.content.Context;
import android.content.Intent;

final class BindServiceTask implements Runnable {

	final BackgroundServiceActivity activity;

	BindServiceTask(BackgroundServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!activity.isFinishing()) {
			activity.bindService(new Intent(activity, BackgroundService.class), activity.serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}
}
