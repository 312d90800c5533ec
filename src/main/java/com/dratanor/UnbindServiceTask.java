/*
 * Delayed unbind posted by BackgroundServiceActivity.onStop when no binder was present; it unbinds
 * only if a binder has connected by the time it runs.
 */
package com.dratanor;

final class UnbindServiceTask implements Runnable {

	final BackgroundServiceActivity activity;

	UnbindServiceTask(BackgroundServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.liveUpdatesService != null) {
			activity.unbindService(activity.serviceConnection);
		}
	}
}
