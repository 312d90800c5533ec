/*
 * Relays the Android bind callbacks into the activity's liveUpdatesService field: on connect it
 * casts the IBinder to BackgroundServiceBinder and stores it, and on disconnect it resets the
 * field to null.
 */
package com.dratanor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class BackgroundServiceConnection implements ServiceConnection {

	final BackgroundServiceActivity activity;

	BackgroundServiceConnection(BackgroundServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service2) {
		activity.liveUpdatesService = (BackgroundServiceBinder) service2;
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		activity.liveUpdatesService = null;
	}
}
