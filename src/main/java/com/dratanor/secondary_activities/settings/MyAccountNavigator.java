/*
 * Handles my-account fragment callbacks. A gender result opens the support form with a prefilled,
 * read-only gender change request. A cancel request starts MyAccountActivity2 for result with code
 * 6888, but only while logged in. An account-deleted callback runs the same logout and close steps
 * as the activity's 6888 result path.
 */
package com.dratanor.secondary_activities.settings;

import app.model.Gender;

import android.app.Activity;
import android.content.Intent;

import com.dratanor.ProfileActionCallback;
import com.dratanor.StringRes;

final class MyAccountNavigator implements ProfileActionCallback {

	final MyAccountActivity activity;
	
	
	MyAccountNavigator(MyAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleResult(Gender result) {
		Intent intent = new Intent(activity, SupportFormActivity.class);
		String male = activity.getResources().getString(StringRes.man);
		String female = activity.getResources().getString(StringRes.woman);
		// Gender.MAN gives genderLeaved as the man string and genderChanged as the woman string.
		// Any other value, null included, swaps them, so the message always names one gender as
		// left and the other as chosen.
		boolean isMale = (result == Gender.MAN);
		String genderLeaved = isMale ? male : female;
		String genderChanged = !isMale ? male : female;
		// The two names fill the format arguments of the support message string in order: the
		// gender left first, then the gender chosen.
		String msg = activity.getResources().getString(StringRes.my_account_change_gender_support_message, genderLeaved, genderChanged);
		intent.putExtra("reason", activity.getResources().getString(StringRes.my_account_ed_title_change_gender));
		// Each NoEdit flag goes with the text extra just before it, marking the reason and message
		// as fixed for the support form.
		intent.putExtra("reasonNoEdit", true);
		intent.putExtra("message", msg);
		intent.putExtra("messageNoEdit", true);
		activity.startActivity(intent);
	}

	@Override
	public final void onCancelRequested() {
		if(activity.dispatcher.getCurrentUser().isLoggedIn()){
			// The request code must match the 6888 case in MyAccountActivity.onActivityResult, or
			// the deleted result is never handled.
			activity.startActivityForResult(new Intent(activity, MyAccountActivity2.class), 6888);
		}
	}

	@Override
	public final void onAccountDeleted() {
		// Same cleanup as the 6888 result path, clearing the stored login and search filters before closing.
		activity.locationStore.logout();
		activity.setResult(Activity.RESULT_OK, null);
		activity.finish();
	}


}
