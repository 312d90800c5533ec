/*
 * Retry runnable that calls stopLiveUpdates again, which reposts it every 2000 ms until a binder
 * is bound.
 */
package com.dratanor;

final class StopLiveUpdatesTask implements Runnable {

	final BackgroundServiceActivity activity;

	StopLiveUpdatesTask(BackgroundServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.stopLiveUpdates();
	}
}
