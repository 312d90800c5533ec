/*
 * Shows the FAQ layout, opened by AboutUsNavigator's primary action. It reports a screen view
 * whose login flag is read live from the dispatcher.
 */
package com.dratanor.secondary_activities.settings.about;

import android.os.Bundle;

import com.dratanor.BackgroundServiceActivity;
import com.dratanor.LayoutResources;
import com.dratanor.prefs.AnalyticsTracker;

public class FaqActivity extends BackgroundServiceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_secondary_settings_about_faq);
		AnalyticsTracker.sendScreenView(tracker, "FaqScreen",  (dispatcher.getCurrentUser().isLoggedIn()));
	}

	

	/**
	 * Final, empty location overrides: nothing happens on location updates.
	 */
	@Override
	public final void onLocalityFound(String l) {
	}

	@Override
	public final void onCoordinatesChanged() {
	}

	
}
