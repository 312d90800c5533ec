/*
 * Opens registration when the account's search parameters are incomplete. It schedules a drawer
 * refresh first, then starts the registration activity with the welcome flag and request code 47.
 */
package com.dratanor;

import android.content.Intent;

import com.dratanor.prefs.StatusChecker;
import com.dratanor.secondary_activities.RegistrationActivity;

final class RegistrationRedirectTask implements Runnable {
	
	final MainActivity activity;
	
	RegistrationRedirectTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		StatusChecker checker = new StatusChecker(activity.account);   
	    int[] stages = checker.accountSettings.getSearchParams();
        boolean flag = true;
        // Index 0 is skipped, and any zero from index 1 on counts as incomplete. For example,
        // {0,3,0} triggers registration while {0,3,2} does not, and an array of length 0 or 1
        // never does.
        for (int i = 1; i < stages.length; i++) {
            if (stages[i] == 0) {
                flag = false;
                break;
            }
        }
        boolean needsRegistration = !flag;	                
        if (needsRegistration) {
            activity.scheduleDrawerRefresh();
            Intent intent = new Intent(activity, RegistrationActivity.class);
            intent.putExtra("OPEN_WELCOME_ON_START_EXTRA", true);
            activity.startActivityForResult(intent, 47);
        }	
	}
}
