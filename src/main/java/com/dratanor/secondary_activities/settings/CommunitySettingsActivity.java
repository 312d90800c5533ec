/*
 * Shows the community settings screen, whose fragment reports option taps and auto-save toggles to
 * a CommunitySettingsNavigator. The constructor creates the navigator. onCreate inflates the
 * layout, finds the fragment by id and registers the navigator, then sends a screen view with the
 * login flag fixed at true.
 */
package com.dratanor.secondary_activities.settings;

import android.os.Bundle;

import com.dratanor.BackgroundServiceActivity;
import com.dratanor.CommunitySettingsFragment;
import com.dratanor.LayoutResources;
import com.dratanor.SettingsActions;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AnalyticsTracker;

public class CommunitySettingsActivity extends BackgroundServiceActivity {
	private SettingsActions listener;
	private CommunitySettingsFragment communitySettingsFragment;

	public CommunitySettingsActivity(){
		listener = new CommunitySettingsNavigator(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_secondary_settings_commsett);
		communitySettingsFragment = (CommunitySettingsFragment) getSupportFragmentManager()
				.findFragmentById(ViewIds.as_settings_commsettings_fragment);
		communitySettingsFragment.setListener(listener);
		AnalyticsTracker.sendScreenView(tracker, "CommunitySettingsScreen",  (true));
	}

	

	/**
	 * Final, empty location overrides: location updates are ignored here.
	 */
	@Override
	public final void onLocalityFound(String l) {
	}

	@Override
	public final void onCoordinatesChanged() {
	}
	
	
}
