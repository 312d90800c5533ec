/*
 * Shows the support form layout and reports a screen view. Its login flag is read from the
 * dispatcher. MyAccountNavigator opens this screen with reason and message extras, each paired
 * with a NoEdit flag.
 */
package com.dratanor.secondary_activities.settings;

import android.os.Bundle;

import com.dratanor.BackgroundServiceActivity;
import com.dratanor.LayoutResources;
import com.dratanor.prefs.AnalyticsTracker;

public class SupportFormActivity extends BackgroundServiceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_secondary_settings_support);
		AnalyticsTracker.sendScreenView(tracker, "SupportFormScreen",  (dispatcher.getCurrentUser().isLoggedIn()));
	}

	

	/**
	 * Final, empty location overrides: location updates are ignored.
	 */
	@Override
	public final void onLocalityFound(String l) {
	}

	@Override
	public final void onCoordinatesChanged() {
	}

	
}
