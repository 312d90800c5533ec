/*
 * Broadcasts MESSAGE_COUNTERS_UPDATED_ACTION through the background service's broadcast manager.
 * The intent carries no extras, so receivers learn only that the counters changed.
 */
package com.dratanor;

import android.content.Intent;

import com.dratanor.prefs.BroadcastActions;

final class ServiceIntentRunnable implements Runnable {
	final BackgroundService service;

	ServiceIntentRunnable(BackgroundService s) {
          this.service = s;
        }
	
	@Override
	public final void run() {
		Intent messageCountersSuccess = new Intent(BroadcastActions.MESSAGE_COUNTERS_UPDATED_ACTION);
		this.service.broadcastManager.sendBroadcast(messageCountersSuccess);
	}
}
