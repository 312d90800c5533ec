/*
 * Shows the second account screen, where the fragment reports a completed deletion to
 * MyAccountDeleteNavigator. onCreate wires the fragment and sends a screen view. It then sets a
 * cancelled result up front. The navigator replaces that result with RESULT_OK and a deleted flag,
 * which MyAccountActivity reads for request code 6888.
 */
package com.dratanor.secondary_activities.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dratanor.BackgroundServiceActivity;
import com.dratanor.LayoutResources;
import com.dratanor.MyAccountDeleteListener;
import com.dratanor.MyAccountFragment2;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AnalyticsTracker;

public class MyAccountActivity2 extends BackgroundServiceActivity {
	
	private MyAccountFragment2 myAccountFragment;
	private MyAccountDeleteListener listener;
		
	public MyAccountActivity2() {
		listener = new MyAccountDeleteNavigator(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_secondary_settings_myaccount2);
		myAccountFragment = (MyAccountFragment2) getSupportFragmentManager().findFragmentById(ViewIds.as_settings_myaccount2_fragment);
		myAccountFragment.setCallback(listener);
		AnalyticsTracker.sendScreenView(tracker, "MyAccountScreen2",  (true));
		
		// Presetting RESULT_CANCELED means leaving by back gives the caller a cancelled result
		// whose intent holds no deleted flag.
		Intent i = new Intent();
		setResult(Activity.RESULT_CANCELED, i);
	}


	@Override
	public final void onLocalityFound(String l) {
		
	}


	@Override
	public final void onCoordinatesChanged() {
	}

}
