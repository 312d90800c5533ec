/*
 * Reacts to the filters-updated broadcast by bringing the main activity's lists up to date: if the
 * activity is not started it only requests a refresh, otherwise it reloads the lists at once.
 */
package com.dratanor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratanor.prefs.BroadcastActions;

final class ActionReceiver extends BroadcastReceiver {
	
	final MainActivity activity;
	
	ActionReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.REFRESH_ON_FILTERS_UPDATED_ACTION)) {
                    if (!activity.isStarted) {
                            activity.requestRefresh();
                    } else {
                            activity.reloadLists();
                    }
            }
    }
}
