/*
 * Shows the search filter layout and reports a screen view with the login flag fixed at true.
 * CommunitySettingsNavigator opens it only for a logged-in user.
 */
package com.dratanor.secondary_activities.settings;

import android.os.Bundle;

import com.dratanor.BackgroundServiceActivity;
import com.dratanor.LayoutResources;
import com.dratanor.prefs.AnalyticsTracker;

public class SearchFilterActivity extends BackgroundServiceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_secondary_settings_searchfilter);
		AnalyticsTracker.sendScreenView(tracker, "SearchFilterScreen",  (true));
	}

	

	/**
	 * Location callbacks are final and empty on this screen.
	 */
	@Override
	public final void onLocalityFound(String l) {
	}

	@Override
	public final void onCoordinatesChanged() {
	}

	
}
