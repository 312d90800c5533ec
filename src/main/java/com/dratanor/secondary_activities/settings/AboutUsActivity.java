/*
 * Shows the about-us screen, whose embedded AboutUsFragment reports taps to an AboutUsNavigator
 * that opens the matching info screen. The navigator is built in the constructor. onCreate then
 * inflates the layout, looks the fragment up by id and registers the navigator on it. A screen
 * view is sent with the user's current login state, read from the dispatcher.
 */
package com.dratanor.secondary_activities.settings;

import android.os.Bundle;

import com.dratanor.AboutUsFragment;
import com.dratanor.BackgroundServiceActivity;
import com.dratanor.ChatViewCallbacks;
import com.dratanor.LayoutResources;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AnalyticsTracker;

public class AboutUsActivity extends BackgroundServiceActivity {
	
	
	private ChatViewCallbacks listener;
	private AboutUsFragment aboutUsFragment;

	public AboutUsActivity(){
		listener = new AboutUsNavigator(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_secondary_settings_aboutus);
		// The cast and the setListener call after it need the layout to declare a fragment of this
		// type under this id.
		aboutUsFragment = (AboutUsFragment) getSupportFragmentManager().findFragmentById(ViewIds.as_settings_aboutus_fragment);
		aboutUsFragment.setListener(listener);
		AnalyticsTracker.sendScreenView(tracker, "AboutUsScreen", (dispatcher.getCurrentUser().isLoggedIn()));
		
	}



	@Override
	public final void onLocalityFound(String l) {
	}

	@Override
	public final void onCoordinatesChanged() {
	}
	
}
