/*
 * Keeps the radar screen's gender and age filters, saves changes to them and turns them into the
 * radar query. Filter values live in the logged-in account's settings, or without login in the
 * RadarFragment's location store, and reloadFilterValues2 reads them back. The two change handlers
 * update the stored values, restart the menu-hide timer and trigger a refresh. When logged out the
 * refresh is scheduled directly; when logged in it waits for FilterSaveCallback to see the save
 * DELIVERED. requestNewUsersList2 then builds the condition tree and sends the query.
 */
package com.dratanor;

import android.location.Location;
import android.util.Pair;

import app.filter.AndCondition;
import app.filter.GroupCondition;
import app.filter.NotCondition;
import app.filter.OrCondition;
import app.filter.criteria.AgeFilter;
import app.filter.criteria.NotBlockedFilter;
import app.filter.criteria.SexFilter;
import app.filter.criteria.UserIdFilter;
import app.model.Account;
import app.model.Gender;
import app.model.ResultCallback;
import app.user.AppFormats;
import app.storage.Event;
import com.dratanor.chatlist.AgeChangeListener;
import com.dratanor.chatlist.GenderChangeListener;
import com.dratanor.prefs.SearchSettingsEditor;
import com.dratanor.prefs.StatusChecker;

class FilterController 
implements AgeChangeListener, GenderChangeListener
{
	public FilterController(RadarFragment paramRadarFragment, Account parmAccount, StatusChecker paramVisitorSession){
        // Each radar query asks for at most 30 users.
        this.maxUsers = 30;
        this.requestCallback = new FilterSaveCallback(this);
		this.owner = paramRadarFragment;
		TAG = FilterController.class.getName();
		account = parmAccount;
		userSession = paramVisitorSession;
		filtersChanged = false;
		reloadFilterValues2();
	}

	public final void reloadFilterValues2(){

		if (account.isLoggedIn()){
			gender = userSession.accountSettings.getGender();
			ageMin = userSession.accountSettings.getMinAge();
			ageMax = userSession.accountSettings.getMaxAge();
		}else{
			gender = owner.getLocationStore().getSearchFilters().gender;
			ageMin = owner.getLocationStore().getSearchFilters().minAge;
			ageMax= owner.getLocationStore().getSearchFilters().maxAge;
		}
	
		// A change since the last reload stops the activity's live updates once; clearing the flag
		// keeps the next reload from stopping them again.
		if (filtersChanged){
			((LocationActivity)owner.getActivity()).stopLiveUpdates();
			filtersChanged = false;
		}
	
		String str = TAG;
		String message = "reloadFilterValues() :: gender = " + gender;
		
	}

    @Override
    public final void onGenderChanged2(int newGender){
		String str = TAG;
		String message = "onGenderChanged() :: " + newGender;
		gender = newGender;
		owner.hasNewCity = true;
		// Removing the pending runnable before posting it again keeps a single hide-menu timer, so
		// the menu hides 5 seconds after the last change.
		owner.getHandler().removeCallbacks(owner.hideMenuRunnable);
		owner.getHandler().postDelayed(owner.hideMenuRunnable, 5000L);
		// Logged in, the refresh waits for requestCallback, which calls scheduleUsersRefresh only
		// when the saved settings come back DELIVERED; logged out, the local filter changes and
		// the refresh is scheduled at once.
		if (account.isLoggedIn()){
			SearchSettingsEditor editor = userSession.accountSettings.getEditor();
			editor.setGender(newGender);
			editor.setListener(requestCallback);
		} else {
			owner.getLocationStore().getSearchFilters().setGender(newGender);
			scheduleUsersRefresh();
		}
		filtersChanged = true;
	
		// 1 = men only, 2 = women only, anything else = both
		if (newGender == 1)
			owner.footerBar.setGenderFilter(true, false);
		else if (newGender == 2)
			owner.footerBar.setGenderFilter(false, true);
		else
			owner.footerBar.setGenderFilter(true, true);
	}

    @Override
    public final void onAgeChanged2(int minAge, int maxAge){
		String str = TAG;
		String message = "onAgeChanged() :: " + minAge + " - " + maxAge;
		ageMin = minAge;
		ageMax = maxAge;
		owner.hasNewCity = true;
		owner.getHandler().removeCallbacks(owner.hideMenuRunnable);
		owner.getHandler().postDelayed(owner.hideMenuRunnable, 5000L);
		if (account.isLoggedIn()){
			SearchSettingsEditor editor = userSession.accountSettings.getEditor();
			// Both bounds are written as string events, the maximum first; ages 18 to 35 store
			// "35" and then "18".
			editor.store.put(new Event("S_F_MAA", String.valueOf(ageMax)));
			editor.store.put(new Event("S_F_MIA", String.valueOf(ageMin)));
			editor.setListener(requestCallback);
		} else {
			owner.getLocationStore().getSearchFilters().setMaxAge(ageMax);
			owner.getLocationStore().getSearchFilters().setMinAge(ageMin);
			scheduleUsersRefresh();
		}
		filtersChanged = true;
	
	}

	public final void requestNewUsersList2(){
		String str = TAG;
		String message = "requestNewUsersList() :: Get up to " + maxUsers + " users between the ages of " + ageMin + " and " + ageMax + ", of sex " + gender;
		// hasNewCity, set by both change handlers, makes the state listener hear about this
		// fragment once before the next query.
		if ((owner.stateListener != null) && (owner.hasNewCity)){
			owner.hasNewCity = false;
			owner.stateListener.onSelected(owner);
		}
		
		AppFormats formats = owner.getDispatcher();
		// Without a dispatcher no query is sent and lastLocation keeps its old value.
		if (formats == null)
			return;
	
		boolean loggedIn = account.isLoggedIn();
		Location location = owner.getCurrentLocation3();
		owner.lastLocation = new Location(location);
		
		AgeFilter localAgeFilter = new AgeFilter(new Pair(Integer.valueOf(ageMin), Integer.valueOf(ageMax)));
		OrCondition localOrCondition;
		GroupCondition localFilterCondition;
		// Gender 2 selects women, 1 selects men, and any other value selects both through an OR.
		// With gender 0 and ages 18 to 30, a logged-out query becomes AND(age 18–30, OR(woman,
		// man)).
		if (gender == 2)
			localFilterCondition = new SexFilter(Gender.WOMAN);
		else if (gender == 1)
			localFilterCondition = new SexFilter(Gender.MAN);
		else{
			localOrCondition = new OrCondition(new GroupCondition[]{new SexFilter(Gender.WOMAN), new SexFilter(Gender.MAN)});
			localFilterCondition = localOrCondition;
		}
		AndCondition localAndCondition = null;
		// Logged-in queries add two terms: NOT a UserIdFilter built from account.getCreatedTime(),
		// and a NotBlockedFilter for the account.
		if (loggedIn){

			NotBlockedFilter localNotBlockedFilter = new NotBlockedFilter(account);
			NotCondition localNotCondition =  new NotCondition(new UserIdFilter(account.getCreatedTime()));
			localAndCondition = new AndCondition(new GroupCondition[]{localAgeFilter, localFilterCondition, localNotCondition, localNotBlockedFilter});
		} else {
			localAndCondition = new AndCondition(new GroupCondition[]{localAgeFilter, localFilterCondition});
		}
		owner.radarRequestId = formats.getChatHelper().queryRadar(localAndCondition, maxUsers, location.getLatitude(), location.getLongitude(), owner.radarStatusListener);
		return;
	}

    final void scheduleUsersRefresh(){
    	// The query runs 500 ms later through the fragment, while live updates stop right away.
    	owner.delayRequestNewUsersList2(500L);
		((LocationActivity)owner.getActivity()).stopLiveUpdates();
    }

	private final int maxUsers;
	private boolean filtersChanged;
	private int gender;
	private int ageMin;
	private int ageMax;
	private ResultCallback requestCallback;
	private StatusChecker userSession;
	private Account account;
	final RadarFragment owner;
	private final String TAG;
}
