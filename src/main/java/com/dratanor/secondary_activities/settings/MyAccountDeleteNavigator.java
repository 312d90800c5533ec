/*
 * On delivery complete, returns RESULT_OK with the IS_ACC_DELETED_RESULT_EXTRA flag set to true to
 * the caller, then finishes MyAccountActivity2.
 */
package com.dratanor.secondary_activities.settings;

import android.app.Activity;
import android.content.Intent;

import com.dratanor.MyAccountDeleteListener;

final class MyAccountDeleteNavigator implements MyAccountDeleteListener {

	final MyAccountActivity2 activity;
	
	MyAccountDeleteNavigator(MyAccountActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onDeliveryComplete() {
		Intent i = new Intent();
		// MyAccountActivity checks this exact key before logging out.
		i.putExtra("IS_ACC_DELETED_RESULT_EXTRA", true);
		activity.setResult(Activity.RESULT_OK, i);
		activity.finish();
	}

}
