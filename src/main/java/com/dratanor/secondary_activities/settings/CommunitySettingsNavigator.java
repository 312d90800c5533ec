/*
 * Handles the community settings actions. The three option taps open the search filter, block
 * filter and blocked-members screens. Each launch only happens while the dispatcher's current user
 * is logged in. The auto-save toggle instead sets this activity's result, which is sent to its
 * caller once it finishes.
 */
package com.dratanor.secondary_activities.settings;

import android.app.Activity;
import android.content.Intent;

import com.dratanor.SettingsActions;

final class CommunitySettingsNavigator implements SettingsActions{

	final CommunitySettingsActivity activity;
	
	CommunitySettingsNavigator(CommunitySettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onOptionOneClicked() {
		// A tap while logged out does nothing, with no message or redirect.
		if (activity.dispatcher.getCurrentUser().isLoggedIn()) {
			activity.startActivity(new Intent(activity, SearchFilterActivity.class));
		}
	}

	@Override
	public final void onOptionThreeClicked() {
		if (activity.dispatcher.getCurrentUser().isLoggedIn()) {
			activity.startActivity(new Intent(activity, BlockedMemebersActivity.class));
		}

	}

	@Override
	public final void onOptionTwoClicked() {
		if (activity.dispatcher.getCurrentUser().isLoggedIn()) {
			activity.startActivity(new Intent(activity, MyBlockFilterActivity.class));
		}
	}

	@Override
	public final void onAutoSaveChanged(boolean isAutoSaveToGallery) {
		// Each toggle replaces the pending result, so only the value set last before the activity
		// finishes reaches the caller.
		Intent i = new Intent();
		i.putExtra("IS_BACKGROUND_ANIMATED", isAutoSaveToGallery);
		activity.setResult(Activity.RESULT_OK, i);
	}

}
