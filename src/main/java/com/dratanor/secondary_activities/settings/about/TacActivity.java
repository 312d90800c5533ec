/*
 * Inflates its layout and reports a screen view, with the login flag fixed at true.
 * AboutUsNavigator's secondary action opens it.
 */
package com.dratanor.secondary_activities.settings.about;

import android.os.Bundle;

import com.dratanor.BackgroundServiceActivity;
import com.dratanor.LayoutResources;
import com.dratanor.prefs.AnalyticsTracker;

/**
 * Terms and Conditions screen.
 * 
 */
public class TacActivity extends BackgroundServiceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_secondary_settings_about_tac);
		AnalyticsTracker.sendScreenView(tracker, "TermsAndConditionsScreen", (true));
	}

	/**
	 * Final, empty location overrides, so location updates are ignored on this screen.
	 */
	@Override
	public final void onLocalityFound(String l) {
	}

	@Override
	public final void onCoordinatesChanged() {
	}

	
}
