/*
 * Retry runnable posted by BackgroundServiceActivity; it calls refreshLiveUpdatesState2 again,
 * which reposts it while no binder is bound.
 */
package com.dratanor;

final class RefreshLiveUpdatesTask implements Runnable {

	final BackgroundServiceActivity activity;

	RefreshLiveUpdatesTask(BackgroundServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.refreshLiveUpdatesState2();
	}

}
