/*
 * Drives the radar screen: once the host LocationActivity exists, onActivityCreated wires the
 * radar view, user card, drawer, footer and filter popups, then schedules a user-list request.
 * Helper classes in this package hold a back reference and read or write the package-private
 * fields directly, so those fields are the state they all share. Within this class, user-list
 * requests are scheduled through delayRequestNewUsersList2, which posts RequestUsersRunnable on
 * the fragment's handler. Views and controllers exist from onActivityCreated until onDestroy,
 * which nulls several of them.
 */
package com.dratanor;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.model.Account;
import app.model.MessageQueue;
import app.model.ResultCallback;
import app.model.UserEntity;

import com.dratanor.billing.BillingHelper;
import com.dratanor.chatlist.AgeRangeView;
import com.dratanor.chatlist.BuyVipSubscriptionView;
import com.dratanor.chatlist.BvsActionListener;
import com.dratanor.chatlist.FooterBar;
import com.dratanor.chatlist.FooterBarListener;
import com.dratanor.chatlist.GenderFilterView;
import com.dratanor.chatlist.UserCard;
import com.dratanor.chatlist.UserDrawerController;
import com.dratanor.dialog.DialogFactory;
import com.dratanor.dialog.SubmitCallback;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.CityChangedDialogs;
import com.dratanor.prefs.Readiness;
import com.dratanor.prefs.SearchSettings;
import com.dratanor.prefs.SearchSettingsEditor;
import com.dratanor.prefs.SelectionListener;
import com.dratanor.prefs.StatusChecker;
import com.dratanor.view.ActionListener;
import com.dratanor.view.BlockHandler;
import com.dratanor.view.RadarListener;
import com.dratanor.view.RadarView;
import com.dratanor.view.StatusView;

public class RadarFragment extends BaseFragment implements RadarListener {
	static final String TAG = RadarFragment.class.getName();

	/**
	 * Kept as one instance so removeCallbacks can cancel the pending auto-hide that
	 * QuickButtonsListener posts.
	 */
	Runnable hideMenuRunnable;

	/**
	 * Outer click listener from setRadarListener; it may stay null, and ForwardingRadarListener
	 * then drops clicks.
	 */
	BlockHandler radarListener;

	AgeRangeView popAge;
	Animation ageSlideOutAnimation;
	/**
	 * Outer selection listener from setUserSelectedListener; null is allowed.
	 */
	StatusView userSelectedListener;
	/**
	 * City-changed dialog; only one is kept, dismissed before replacement and in onStop.
	 */
	private AlertDialog alertDialog;
	/**
	 * A RadarBillingGate made in the constructor; its history is set from the host activity in
	 * onActivityCreated.
	 */
	BackStackController radarGate;
	RadarView radarView;
	/**
	 * Supplied by setBillingChecker; while it is null, radarGate blocks every quick-button action.
	 */
	Readiness billingChecker;
	/**
	 * Last user passed to setUser; SnapSender sends only while it is non-null.
	 */
	UserEntity selectedUser;
	/**
	 * Snapchat dialog built by SnapchatDialogListener; onActivityResult forwards request codes
	 * other than 8721 to it.
	 */
	DialogFactory userDialog;
	private StatusChecker dataManager;
	SelectionListener stateListener;
	private UserCard userDetailsController;
	private UserDrawerController slideDownMenu;
	/**
	 * Queue from the latest SnapSender submit; its messages are cleared after delivery and in
	 * onDestroy.
	 */
	MessageQueue pendingSnap;
	Location lastLocation;
	private Account cubo;
	FilterController usersPresenter;
	View dimView;
	private BillingHelper billingHelper;
	FooterBar footerBar;
	GenderFilterView popGender;
	Animation fadeInAnimation;
	Animation genderSlideOutAnimation;
	/**
	 * Compared against each result's request id in RequestStatusListener; results with any other
	 * id are dropped.
	 */
	int radarRequestId;
	BuyVipSubscriptionView buyVipView;
	boolean hasNewCity;
	/**
	 * Format string loaded in onActivityCreated; SnapchatDialogListener fills in the user's name,
	 * so that listener needs onActivityCreated to have run.
	 */
	String snapchatInstructionsMsg;
	private BvsActionListener bvsActionListener;
	private StatusView userSelectedForwarder;
	private ActionListener snapchatDialogListener;
	private BlockHandler radarListenerForwarder;
	private FooterBarListener footerListener;
	private Runnable requestUsersRunnable;

	/**
	 * Each helper is built once per fragment, holding this fragment, so the same objects can be
	 * registered and later removed by identity.
	 */
	public RadarFragment() {
		super();
		hideMenuRunnable = new HideMenuRunnable(this);
		radarGate = new RadarBillingGate(this);
		userSelectedForwarder = new ForwardingUserSelectedListener(this);
		snapchatDialogListener = new SnapchatDialogListener(this);
        snapSender = new SnapSender(this);
        sendStatusListener = new SendStatusListener(this);
		radarListenerForwarder = new ForwardingRadarListener(this);
		footerListener = new QuickButtonsListener(this);
        radarStatusListener = new RequestStatusListener(this);
		requestUsersRunnable = new RequestUsersRunnable(this);
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
		// Inflated without attaching; the child views are looked up later through the activity.
		return paramLayoutInflater.inflate(LayoutResources.fragment_radar, paramViewGroup, false);
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The host must be a LocationActivity; any other activity fails this cast.
		LocationActivity hostActivity = (LocationActivity) getActivity();
		radarGate.history = hostActivity.locationStore;
		snapchatInstructionsMsg = getString(StringRes.snapchat_dialog_instructions_msg);
        // Everything below reads settings through cubo and dataManager, so both must be set first.
        this.cubo = getDispatcher().getCurrentUser();
        this.dataManager = new StatusChecker(cubo);
		SearchSettings localSearchSettings = dataManager.accountSettings;
		usersPresenter = new FilterController(this, this.cubo, dataManager);
		
		// Views are found through the activity rather than this fragment's root, so the fragment's
		// layout must already be in the activity's hierarchy.
		radarView = (RadarView) hostActivity.findViewById(com.dratanor.ViewIds.fragment_radar_radarView);
		radarView.addListener(this);
		radarView.setUserImageProvider(getListenerRegistry());
		// The radar takes its location from getCurrentLocation3, and the block below makes the
		// same choice again for the user card.
		radarView.setUserLocation(getCurrentLocation3());
		dimView = hostActivity.findViewById(com.dratanor.ViewIds.fragment_radar_view1);
	    dimView.setOnClickListener(new ToggleMenuClickListener(this));

	    getDisplayHelper();
	    userDetailsController = new UserCard(hostActivity, (ViewGroup) hostActivity.findViewById(com.dratanor.ViewIds.fragment_radar_userDetails), this, radarGate, getListenerRegistry(), getHandler(), userSelectedForwarder, snapchatDialogListener);
	    userDetailsController.setClickListener(radarListenerForwarder);
	    
	    Location localLocation;
	    // Logged-in users with a non-empty search query and coordinates not both zero get a
	    // Location at those coordinates; e.g. a query with lat 0.0 and lon 0.0 falls back to
	    // getCurrentLocation().
	    if (cubo.isLoggedIn()) {
	      double d1 = localSearchSettings.getSearchLatitude();
	      double d2 = localSearchSettings.getSearchLongitude();
	      String str = localSearchSettings.getSearchQuery();
	      if ((str != null) && (str.length() != 0) && ((d1 != 0.0D) || (d2 != 0.0D))) {
	        localLocation = new Location("Google Places API");
	        localLocation.setLatitude(d1);
	        localLocation.setLongitude(d2);
	      } else {
	        localLocation = getCurrentLocation();
	      }
	    } else {
	      localLocation = getCurrentLocation();
	    }
	    userDetailsController.setLocation(localLocation);

		slideDownMenu = new UserDrawerController(this, (ViewGroup)hostActivity.findViewById(com.dratanor.ViewIds.fragment_radar_userDetailsSlideDownMenu), radarListenerForwarder);
		slideDownMenu.imageLoader = getListenerRegistry();

		footerBar = new FooterBar(hostActivity, (LinearLayout) hostActivity.findViewById(com.dratanor.ViewIds.fragment_radar_footerBar), footerListener);
	    
	    
	    int gender;
	    if (cubo.isLoggedIn()) {
	    	gender =  dataManager.accountSettings.getGender();
	    } else {
		    gender = getLocationStore().getSearchFilters().gender;
	    }
	    // Gender 1 enables only the first footer flag, 2 only the second, and any other value
	    // both; e.g. 0 gives (true, true).
	    if (gender == 1) {
			footerBar.setGenderFilter(true, false);
	    } else if (gender == 2) {
			footerBar.setGenderFilter(false, true);
	    } else {
			footerBar.setGenderFilter(true, true);
	    }
		
		// Both popups receive usersPresenter, the same controller RequestUsersRunnable later asks
		// for users.
		popGender = new GenderFilterView(this, (ViewGroup)hostActivity.findViewById(com.dratanor.ViewIds.fragment_radar_popGender), usersPresenter);
	    popAge = new AgeRangeView((ViewGroup)hostActivity.findViewById(com.dratanor.ViewIds.fragment_radar_popAge), usersPresenter);
		buyVipView = new BuyVipSubscriptionView((RelativeLayout)hostActivity.findViewById(com.dratanor.ViewIds.fragment_radar_buyVipSubscrLayout), hostActivity);
		// bvsActionListener may still be null here; setBvsActionListener updates the view if it is
		// called later.
		buyVipView.tacListener = bvsActionListener;
		
		    // Logged-in users take the age range from account settings, others from the location
		    // store's search filters.
		    if (cubo.isLoggedIn()) {
		      this.popAge.setSelectedAges(this.dataManager.accountSettings.getMinAge(), this.dataManager.accountSettings.getMaxAge());
		    } else {
		        popAge.setSelectedAges(getLocationStore().getSearchFilters().minAge, getLocationStore().getSearchFilters().maxAge);
		      }
		    
		    // The animations are built after the popups because each slide-out is created from its
		    // popup view.
		    fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
		    ageSlideOutAnimation = BitmapUtils.createSlideOutAnimation(getActivity(), popAge);
		    genderSlideOutAnimation = BitmapUtils.createSlideOutAnimation(getActivity(), popGender);
		    
		    // The first user request runs 500 ms after setup, through the same debounced path as
		    // later reloads.
		    delayRequestNewUsersList2(500L);
	}
	
	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
		// Dismissing here keeps the city-changed dialog from staying shown once the fragment
		// stops.
		if (this.alertDialog != null) {
			  if (this.alertDialog.isShowing()) this.alertDialog.dismiss();
		}
	}

	public void onDestroy() {
		// Cancels a queued user request so it does not run after teardown.
		getHandler().removeCallbacks(requestUsersRunnable);
		if (userDialog != null) {
			if (userDialog.isShowing())
				userDialog.dismiss();
		}
		if (pendingSnap != null) {
			pendingSnap.clearMessages();
		}
		// The radar is paused before release; the nulls set below are what the null checks in
		// refresh and onImageCacheUpdated2 rely on.
		radarView.pause();
		radarView.release();
		radarView = null;
		userDetailsController.clearAvatar();
		userDetailsController = null;
		UserDrawerController menu = slideDownMenu;
		// Stops the drawer's pending updater and drops its image loader before the reference is
		// cleared.
		menu.handler.removeCallbacks(menu.updater);
		menu.imageLoader = null;
		slideDownMenu = null;
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(TAG, "onActivityResult() :: Result is " + resultCode + " for " + requestCode + " and has " + data);
		super.onActivityResult(requestCode, resultCode, data);
		// 8721 is the request code QuickButtonsListener.onDistanceClick uses for the location
		// picker.
		switch (requestCode) {
		case 8721:
			// -1 is Activity.RESULT_OK; any other result changes nothing.
			if (resultCode == -1) {
				SearchSettingsEditor localSearchSettingsEditor = dataManager.accountSettings.getEditor();
				String str = data.getStringExtra("CITY_NAME_RESULT_EXTRA");
				// The city name is saved and shown even when coordinates are missing.
				localSearchSettingsEditor.setSearchQuery(str);
				footerBar.setDistanceText(str);
				// Only a result carrying both coordinates saves them, schedules a reload and shows
				// the city dialog; missing either one keeps the old coordinates.
				if ((data.hasExtra("LONGITUDE_RESULT_EXTRA"))
						&& (data.hasExtra("LATITUDE_RESULT_EXTRA"))) {
					double d1 = data.getDoubleExtra(
							"LONGITUDE_RESULT_EXTRA", 0.0D);
					double d2 = data.getDoubleExtra(
							"LATITUDE_RESULT_EXTRA", 0.0D);
					localSearchSettingsEditor.setLongitude(d1);
					localSearchSettingsEditor.setLatitude(d2);
					this.hasNewCity = true;
					// Reload after 1000 ms, merged with any other pending request.
					delayRequestNewUsersList2(1000L);
					// An older city dialog is dismissed first so only one shows.
					if (this.alertDialog != null) {
						if (this.alertDialog.isShowing())
							this.alertDialog.dismiss();
					}
					this.alertDialog = CityChangedDialogs
							.showCityChangedDialog(getActivity(),
									str);
					this.alertDialog.show();
				}
				localSearchSettingsEditor.setListener(null);
			}
			break;
		default:
			// Other request codes go to the Snapchat dialog, if one exists.
			if (userDialog != null) {
				userDialog.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public final void refresh() {
		super.refresh();
		// Nothing is updated while the fragment is not visible.
		if (isVisible()) {
			if (userDetailsController != null) {
				userDetailsController.refresh();
			}
			if (slideDownMenu != null) {
				slideDownMenu.refresh();
			}
			if (radarView != null) {
				radarView.postInvalidate();
			}
			popGender.refresh();

			// Recomputed on each refresh so a changed search city or device location reaches both
			// the radar and the user card.
			Location localLocation = getCurrentLocation3();
			radarView.setUserLocation(localLocation);
			userDetailsController.setLocation(localLocation);
			footerBar.setVisible(cubo.isLoggedIn());
			String str = this.dataManager.accountSettings.getSearchQuery();
			// A null or empty search query falls back to the account's city; e.g. a query of ""
			// shows cubo.getCity().
			if (str == null || str.length() == 0)
				footerBar.setDistanceText(this.cubo.getCity());
			else
				footerBar.setDistanceText(str);

			// The billing helper is pushed again here because setBillingHelper may have run before
			// buyVipView existed.
			if (buyVipView != null) {
				buyVipView.setBillingHelper(billingHelper);
				if (billingHelper == null) {
					return;
				} else {
					buyVipView.setButtonsEnabled(billingHelper.isAvailable());
					// Hides the buy-VIP view whenever the billing checker reports not ready.
					if (!billingChecker.isReady()) {
						buyVipView.setVisible(false);
					}
				}
			}
		}
	}

	/**
	 * Same choice as in onActivityCreated: a logged-in user with a non-empty query and lat 0.0,
	 * lon 12.5 gets a Location at those coordinates, since only both at zero counts as unset;
	 * logged-out users get getCurrentLocation().
	 */
	final Location getCurrentLocation3() {
		Location localLocation;
	    if (cubo.isLoggedIn()) {
	      double d1 = dataManager.accountSettings.getSearchLatitude();
	      double d2 = dataManager.accountSettings.getSearchLongitude();
	      String str = dataManager.accountSettings.getSearchQuery();
	      if ((str != null) && (str.length() != 0) && ((d1 != 0.0D) || (d2 != 0.0D))) {
	        localLocation = new Location("Google Places API");
	        localLocation.setLatitude(d1);
	        localLocation.setLongitude(d2);
	      } else {
	        localLocation = getCurrentLocation();
	      }
	    } else {
	      localLocation = getCurrentLocation();
	    }
	    return localLocation;
	}

	@Override
	public final void onImageCacheUpdated2() {
		// Each target is null-checked, so after onDestroy this does nothing for the cleared views.
		if (userDetailsController != null) {
			userDetailsController.onImageReady();
		}
		if (slideDownMenu != null) {
			slideDownMenu.updateIcons();
		}
		if (radarView != null) {
			radarView.postInvalidate();
		}
	}

	@Override
	public final void refreshThrottled(boolean paramBoolean) {
		super.refreshThrottled(paramBoolean);
		// true restarts the radar animations; false hides the buy-VIP view.
		if (paramBoolean) {
			radarView.startAnimations();
			return;
		} else {
			buyVipView.setVisible(false);
			return;
		}
	}
	
	@Override
	public final void onDataLoaded() {
		delayRequestNewUsersList2(1000L);
		footerBar.setVisible(cubo.isLoggedIn());
	}
	
	@Override
	public final void setUser(UserEntity user) {
		this.selectedUser = user;
		userDetailsController.setUser(user);
		slideDownMenu.setUser(user);
	}

	public final void requestLocationIfNeeded() {
		// With no last location known, users are requested with no delay.
		if (lastLocation == null) {
			delayRequestNewUsersList2(0L);
		} else if (lastLocation.getLatitude() == 0.0D
				&& lastLocation.getLongitude() == 0.0D
				&& new Location(getCurrentLocation3()).distanceTo(lastLocation) > 1000.0F) {
			delayRequestNewUsersList2(0L);
		}
	}

	public final void setUserSelectedListener(StatusView paramUserSelectedListener) {
		userSelectedListener = paramUserSelectedListener;
	}

	public final void setRadarListener(BlockHandler paramRadarListener) {
		radarListener = paramRadarListener;
	}

	public final void setStateListener(SelectionListener paramSelectionListener) {
		stateListener = paramSelectionListener;
	}

	public final void setBillingHelper(BillingHelper billingHelper) {
		// Stored even before the view exists, so refresh can push it later; a null helper leaves
		// the buttons' enabled state as it was.
		this.billingHelper = billingHelper;
		if (buyVipView != null) {
			buyVipView.setBillingHelper(billingHelper);
			if (billingHelper != null) {
				buyVipView.setButtonsEnabled(billingHelper.isAvailable());
			}
		}
	}

	public final void setBillingChecker(Readiness billingChecker) {
		this.billingChecker = billingChecker;
	}

	public final void setBvsActionListener(BvsActionListener localBvsActionListener) {
		this.bvsActionListener = localBvsActionListener;
		if (buyVipView != null) {
			buyVipView.tacListener = this.bvsActionListener;
		}
	}

	public final void setRadarAlpha(float paramFloat) {
		// Ignored before the view exists, after onDestroy, or while the fragment is not
		// user-visible.
		if ((radarView != null) && (getUserVisibleHint())) {
			radarView.setAlpha(paramFloat);
		}
	}

	/**
	 * Debounces requests: removing first keeps at most one pending run, and the latest delay wins;
	 * e.g. a call with 1000 at 0 ms and one with 0 at 200 ms give a single run near 200 ms.
	 */
	public final void delayRequestNewUsersList2(long paramLong) {
		getHandler().removeCallbacks(requestUsersRunnable);
		getHandler().postDelayed(requestUsersRunnable, paramLong);
	}
    
  /**
   * Set in the constructor; SnapchatDialogListener hands snapSender to the dialog, and SnapSender
   * passes sendStatusListener to each message queue.
   */
  SubmitCallback snapSender;
  ResultCallback sendStatusListener;
  ResultCallback radarStatusListener;
}
