/*
 * Shows the my-account screen and handles two routes for account deletion. MyAccountNavigator
 * starts MyAccountActivity2 for result with request code 6888. onActivityResult then checks for
 * the deleted flag that MyAccountDeleteNavigator puts in the result. On that flag, or on the
 * fragment's direct onAccountDeleted callback, the activity logs out through locationStore. It
 * then returns RESULT_OK with no data and closes.
 */
package com.dratanor.secondary_activities.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dratanor.BackgroundServiceActivity;
import com.dratanor.LayoutResources;
import com.dratanor.MyAccountFragment;
import com.dratanor.ProfileActionCallback;
import com.dratanor.ViewIds;
import com.dratanor.prefs.AnalyticsTracker;

public class MyAccountActivity extends BackgroundServiceActivity {
	
	private MyAccountFragment myAccountFragment;
	private ProfileActionCallback listener;

	public MyAccountActivity(){
		// Created in the constructor so it exists before onCreate hands it to the fragment.
		listener = new MyAccountNavigator(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_secondary_settings_myaccount);
		myAccountFragment = (MyAccountFragment) getSupportFragmentManager().findFragmentById(ViewIds.as_settings_myaccount_fragment);
		myAccountFragment.setCallback(listener);
		AnalyticsTracker.sendScreenView(tracker, "MyAccountScreen",  (true));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode){
		// 6888 is the request code MyAccountNavigator.onCancelRequested uses to start
		// MyAccountActivity2.
		case 6888:
			// Both conditions are needed. Leaving MyAccountActivity2 by back returns the
			// RESULT_CANCELED it set in onCreate, and its intent carries no deleted flag, so the
			// screen stays open.
			if (resultCode == Activity.RESULT_OK && data.getBooleanExtra("IS_ACC_DELETED_RESULT_EXTRA", false)) {
				// account was deleted: clear local state and close this screen
				locationStore.logout();
				// The caller receives RESULT_OK with a null intent, so any extras from
				// MyAccountActivity2 are not passed on.
				setResult(Activity.RESULT_OK, null);
				finish();
			}
			break;
		default:
			// Results for other request codes go to the base class.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	

	@Override
	public final void onLocalityFound(String l) {
		
	}


	@Override
	public final void onCoordinatesChanged() {
	}

}
