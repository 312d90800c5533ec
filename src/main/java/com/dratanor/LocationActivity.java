/*
 * Base activity that takes session services from the application and keeps the user's coordinates
 * and city current. onCreate builds the shared handler, dispatcher, tracker and helpers and seeds
 * currentLocation; LocationFragment reads these fields, so they must exist before its
 * onActivityCreated. While the activity is started, LocationUpdateScheduler observes the
 * LocationTracker, and after updates settle LocationChangeChecker pushes the new coordinates and
 * restarts GeocodeTask. The geocode results arrive in onLocalityFound and onCountryFound. onStop
 * undoes the onStart registrations.
 */
package com.dratanor;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import app.model.Account;
import app.model.ResultCallback;
import app.model.UserEntity;
import app.user.AppFormats;
import com.google.android.gms.analytics.n;
import com.dratanor.prefs.AppSettings;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.ProfileStrings;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.LocationObserver;
import com.dratanor.prefs.LocationTracker;
import com.splunk.mint.Mint;
import com.dratanor.test.R;

/*
 *
 * For Android Activities
 *
 */
public abstract class LocationActivity extends FragmentActivity {

	private static final String TAG = LocationActivity.class.getName();

	public AppSettings locationStore;
	public AppFormats dispatcher;
	LocationTracker locationProvider;
	public Handler handler;
	public n tracker;
	public Location currentLocation;
	protected ImageLoader listenerRegistry;
	protected ProfileStrings displayHelper;
	protected ServiceCallbacks serviceCallbacks;
	private GeocodeTask geocodeTask;
	ResultCallback geocodeCallback = new GeocodeResponseHandler(this);
	private LocationObserver locationListener = new LocationUpdateScheduler(this);
	/**
	 * Last coordinates seen by LocationChangeChecker; they start at 0.0, so its first check after
	 * a nonzero fix counts as a change.
	 */
	double lastLatitude;
	double lastLongitude;
	Runnable locationCheckTask = new LocationChangeChecker(this);

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DrataNorApplication app = DrataNorApplication.get(this);

		//look up the ServiceCallbacks
		if(serviceCallbacks == null) {
			// Looked up only when a subclass has not already set serviceCallbacks before calling
			// super.onCreate.
			serviceCallbacks = app.getBuildConfiguration().getParentFragmentActivityDelegate(this);
		}

		locationStore = app.getUserSession();

		//apply language
		BitmapUtils.applyLanguage(locationStore.getLanguage(), getBaseContext().getResources());

		//apply crash reporter
		Mint.initAndStartSession(this, getResources().getString(R.string.bugsense_api_key));


		/*
		 * Init session components
		 */
		handler = new Handler();
		listenerRegistry = app.acquireSession(this);
		dispatcher = app.getDispatcher();
		tracker = app.getTracker();
		displayHelper = new ProfileStrings(getResources(), dispatcher);

		//apply last known location
		locationProvider = DrataNorApplication.getInstance().getAnalyticsStorage();
		Account account = dispatcher.getCurrentUser();


		//start from the account's coordinates, then prefer non-zero stored ones
		currentLocation = new Location(LocationActivity.class.getName());
		currentLocation.setLatitude(account.getLatitude());
		currentLocation.setLongitude(account.getLongitude());
		double latitude = locationStore.getLatitude();
		double longitude = locationStore.getLongitude();

		// Each axis is decided separately and 0 counts as unset. Example: stored (0, 13.4) over
		// account (52.5, 10.0) gives (52.5, 13.4).
		if (latitude != 0) {
			currentLocation.setLatitude(latitude);
		}
		if (longitude != 0) {
			currentLocation.setLongitude(longitude);
		}
	}

	@Override
	public void onStart() {
		Mint.startSession(this);
		super.onStart();

		DrataNorApplication.getInstance().incrementActivityCount();

		//do a geocode lookup for the account's location
		geocodeTask = new GeocodeTask(this);
		// Runs on each start with the account's stored coordinates; the fresher tracker fix below
		// may restart it.
		geocodeTask.execute(dispatcher.getCurrentUser());

		//add location listener
		locationProvider.addObserver(locationListener);

		//apply the last location fix
		if (!isFinishing()) {
			Location fix = locationProvider.getBestLocation();
			if (fix != null && dispatcher != null) {
				Account account = dispatcher.getCurrentUser();
				if (account != null) {
					// The fix is written to the account before restartGeocode because GeocodeTask
					// takes its coordinates from getCurrentUser.
					account.setLocation(fix.getLatitude(), fix.getLongitude());
					restartGeocode();

					currentLocation.setLatitude(fix.getLatitude());
					currentLocation.setLongitude(fix.getLongitude());
				}
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		if (serviceCallbacks != null) {
			serviceCallbacks.onActivityStop();
		}

		DrataNorApplication.getInstance().decrementActivityCount();

		handler.removeCallbacks(locationCheckTask);

		locationProvider.removeObserver(locationListener);
		// Cancelling means an AsyncTask skips onPostExecute, so a stopped activity gets no
		// locality from this task.
		if (geocodeTask != null && geocodeTask.getStatus() != AsyncTask.Status.FINISHED) {
			geocodeTask.cancel(true);
		}

		Mint.closeSession(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		DrataNorApplication.get(this).releaseActivity(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (serviceCallbacks != null) {
			serviceCallbacks.onActivityResume();
		}
	}

	/*
	 * Abstract interface
	 */
	public abstract void onCoordinatesChanged();

	public abstract void onLocalityFound(String locality);

	public void onCountryFound(String country) {
		//subclasses may override
	}

	public final boolean hasLocationFix() {
		// False when no tracker has been assigned yet, as before onCreate runs.
		return locationProvider == null ? false : locationProvider.hasAvailableProvider();
	}

	/**
	 * Cancels any running geocode before starting a new one, so onPostExecute reports only the
	 * newest coordinates.
	 */
	final void restartGeocode() {
		if (geocodeTask != null && geocodeTask.getStatus() != AsyncTask.Status.FINISHED) {
			geocodeTask.cancel(true);
		}
		geocodeTask = new GeocodeTask(this);
		geocodeTask.execute(dispatcher.getCurrentUser());
	}

	public abstract void refreshLiveUpdatesState2();

	public abstract void stopLiveUpdates();

	public abstract void openMainScreen(boolean withLogin);

	public abstract UserEntity getSession();

	public abstract void setSession(UserEntity newSession);

}
