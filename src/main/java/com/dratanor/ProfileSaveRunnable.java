/*
 * After the search settings are saved, broadcasts that filters changed and tells the host
 * LocationActivity to stop live updates.
 */
package com.dratanor;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.dratanor.prefs.BroadcastActions;

final class ProfileSaveRunnable implements Runnable {
    final ProfileSaveListener listener;

    ProfileSaveRunnable(ProfileSaveListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        FragmentActivity activity = listener.fragment.getActivity();
        // A detached fragment has no activity. Skipping then avoids a null context for the
        // broadcast manager and the cast below.
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(BroadcastActions.REFRESH_ON_FILTERS_UPDATED_ACTION));
            ((LocationActivity) listener.fragment.getActivity()).stopLiveUpdates();
        }
    }
}
