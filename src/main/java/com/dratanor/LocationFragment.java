/*
 * Base fragment that borrows its parent LocationActivity's handler, dispatcher, store, tracker,
 * helpers and currentLocation in onActivityCreated. Lazy getters fetch the same field from the
 * activity while it is still null. It listens for image-cache updates between onStart and onStop,
 * guards actions behind a login check that can show a dialog, and offers a throttled refresh. The
 * parent must be a LocationActivity, since every lookup casts to it.
 */
package com.dratanor;

import android.app.AlertDialog;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import app.model.Account;
import app.user.AppFormats;
import com.google.android.gms.analytics.n;
import com.dratanor.prefs.AdapterListener;
import com.dratanor.prefs.AppSettings;
import com.dratanor.prefs.ProfileStrings;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.ReadyCheck;
import com.dratanor.test.R;

/*
 *
 * For Android Fragments
 *
 */
public abstract class LocationFragment extends Fragment implements ReadyCheck {

	private final static String TAG = LocationFragment.class.getName();

	private Handler handler;
	AppFormats dispatcher;
	private ImageLoader listenerRegistry;
	private AppSettings locationStore;
	private n tracker;
	private AlertDialog loginDialog;
	private ProfileStrings displayHelper;
	/**
	 * Same Location object as the activity's, so coordinates set here are visible to the activity
	 * and the other way round.
	 */
	private Location currentLocation;
	private AdapterListener imageCacheListener = new ImageCacheListener(this);
	/**
	 * elapsedRealtime of the last refresh that ran; it starts at 0, so the first call refreshes
	 * once the device has been up for more than a second.
	 */
	private long lastRefreshTime;

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LocationActivity parentActivity = ((LocationActivity) getActivity());
		handler = parentActivity.handler;
		tracker = parentActivity.tracker;
		dispatcher = parentActivity.dispatcher;
		displayHelper = parentActivity.displayHelper;
		locationStore = parentActivity.locationStore;
		currentLocation = parentActivity.currentLocation;
		listenerRegistry = parentActivity.listenerRegistry;
	}

	@Override
	public void onStart() {
		super.onStart();

		getListenerRegistry().addListener(imageCacheListener);
	}

	@Override
	public void onStop() {
		super.onStop();

		getListenerRegistry().removeListener(imageCacheListener);
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/*
	 * Copies the account's coordinates into the current location; subclasses may extend this
	 */
	public void refresh() {
		// getCurrentLocation returns null when no activity is attached and the field was never
		// set, so a detached fragment skips the copy.
		if (getCurrentLocation() != null && getDispatcher() != null) {
			Account account = getDispatcher().getCurrentUser();
			getCurrentLocation().setLatitude(account.getLatitude());
			getCurrentLocation().setLongitude(account.getLongitude());
		}
	}

	@Override
	public final boolean isReady() {
		return checkLogin(true);
	}

	/*
	 * True when logged in, otherwise optionally asks the user to log in
	 */
	public final boolean checkLogin(boolean showLoginDialog) {
		// The dispatcher's current user is asked each time, so a login made elsewhere takes effect
		// at once; isReady passes true and so shows the dialog when logged out.
		if (dispatcher.getCurrentUser().isLoggedIn()) {
			return true;
		}

		if (showLoginDialog) {
			showLoginDialog();
		}

		return false;
	}

	/**
	 * The first four getters need an attached activity while their field is null, while the
	 * getters further down return null when none is attached.
	 */
	public final ImageLoader getListenerRegistry() {
		if (listenerRegistry == null) {
			listenerRegistry = ((LocationActivity) getActivity()).listenerRegistry;
		}
		return listenerRegistry;
	}

	public final AppFormats getDispatcher() {
		if (dispatcher == null) {
			dispatcher = ((LocationActivity) getActivity()).dispatcher;
		}
		return dispatcher;
	}

	public final AppSettings getLocationStore() {
		if (locationStore == null) {
			locationStore = ((LocationActivity) getActivity()).locationStore;
		}
		return locationStore;
	}

	public final ProfileStrings getDisplayHelper() {
		if (displayHelper == null) {
			displayHelper = ((LocationActivity) getActivity()).displayHelper;
		}
		return displayHelper;
	}

	public final Location getCurrentLocation() {
		if (currentLocation == null) {
			FragmentActivity activity = getActivity();
			if (activity != null) {
				currentLocation = ((LocationActivity) activity).currentLocation;
			}
		}
		return currentLocation;
	}

	public final Handler getHandler() {
		if (handler == null) {
			FragmentActivity activity = getActivity();
			if (activity != null) {
				handler = ((LocationActivity) activity).handler;
			}
		}
		return handler;
	}

	public final n getTracker() {
		if (tracker == null) {
			FragmentActivity activity = getActivity();
			if (activity != null) {
				tracker = ((LocationActivity) activity).tracker;
			}
		}
		return tracker;
	}

	public final void showLoginDialog() {
		// An open dialog is dismissed first, so repeated calls leave a single dialog on screen.
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}

		FragmentActivity activity = getActivity();
		if (activity != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(R.string.dialog_please_login_message);
			builder.setNegativeButton(R.string.dialog_please_login_negative_button, null);
			builder.setPositiveButton(R.string.dialog_please_login_positive_button, new LoginDialogPositiveListener(this));

			BuildConfiguration buildConfiguration = DrataNorApplication.getInstance().getBuildConfiguration();
			// The sign-up button appears only when the build configuration reports registration
			// for this dispatcher; SignUpDialogListener checks the same condition again on click.
			if (buildConfiguration.hasRegistration(dispatcher)) {
				builder.setNeutralButton(R.string.main_footer_bar_sign_up, new SignUpDialogListener(this));
			}

			loginDialog = builder.create();
			loginDialog.show();
		}
	}

	/**
	 * Subclasses are meant to override this; the default only logs an error.
	 */
	public void onImageCacheUpdated2() {
		Log.e(getClass().getName(), "DIDN'T OVERRIDE :: onImageCacheUpdated()");
	}

	public void refreshThrottled(boolean refresh) {
		if (refresh) {
			// Runs refresh at most once per 1000 ms, and calls in between are dropped, not
			// deferred. Example: with the last refresh at 5000, a call at 5800 is ignored (6000 <
			// 5800 is false) and a call at 6100 runs.
			if (lastRefreshTime + 1000 < SystemClock.elapsedRealtime()) {
				lastRefreshTime = SystemClock.elapsedRealtime();
				refresh();
			}
		}
	}

	/*
	 * Default implementations, override if you need to
	 */
	public void onDataLoaded() {}

}
