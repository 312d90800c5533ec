/*
 * Acts as the process-wide Application and holds the shared objects the rest of the app reaches
 * through getInstance() or get(context): a main-thread Handler, a build configuration loaded by
 * reflection, the dispatcher, user settings, an image loader, a location tracker and a lazily
 * built analytics Tracker. onCreate builds these in dependency order. Activities report themselves
 * through acquireSession and releaseActivity. Each call reschedules one idle runnable: five
 * minutes after any acquire, or one minute after the last activity is released.
 */
package com.dratanor;

import app.user.AppFormats;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.dratanor.prefs.AppSettings;
import com.dratanor.prefs.ImageLoader;
import com.dratanor.prefs.LocationTracker;

import java.io.File;
import java.util.WeakHashMap;

public class DrataNorApplication extends Application {
		
	/**
	 * Set in the constructor, so getInstance() returns null only before the framework has created
	 * the Application.
	 */
	private static DrataNorApplication instance;
	
	private AppSettings userSession;
	ImageLoader sessionManager;
	
	Handler handler;
	
	private LocationTracker analyticsStorage;
	
	private Tracker tracker;
	
	/**
	 * Used as a set of activities, with every value null; weak keys let an activity that never
	 * calls releaseActivity drop out once it is garbage collected.
	 */
	WeakHashMap resumedActivities;

	private AppFormats dispatcher;
	
	/**
	 * Only one copy is ever pending, because every postDelayed of it is preceded by
	 * removeCallbacks.
	 */
	private Runnable idleTimeoutRunnable = new ApplicationCleanupTask(this);
	
	public DrataNorApplication() {
		// Static reference to itself, allowing
		// Application object to be referenced
		// statically.
		instance = this;
	}
	
	public static DrataNorApplication getInstance() {
		return instance;
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate() {
		super.onCreate();
				
		// Created on the thread running onCreate, which is the main thread, so posted runnables
		// run there.
		handler = new Handler();
		
		// Must run before AppFormats.initialize, which reads the subversion id from the build
		// configuration.
		initBuildConfiguration();

		// Relies on initBuildConfiguration having loaded an implementation; if it did not,
		// buildConfiguration is still null at this call.
		dispatcher = AppFormats.initialize(this, buildConfiguration.getSubversionID());
		userSession = new AppSettings(this, handler);
		sessionManager = new ImageLoader(this, dispatcher, handler);
		// Builds the session once at startup; acquireSession builds it again if it has been
		// destroyed since.
		sessionManager.create2(this);

		analyticsStorage = LocationTracker.getInstance(getApplicationContext());
		
 		resumedActivities = new WeakHashMap(5);
	}
	
	public final ImageLoader acquireSession(Activity activity) {
		// The null value is never read; only membership in the key set matters.
		resumedActivities.put(activity, null);
		if(sessionManager != null && sessionManager.isDestroyed())
			sessionManager.create2(this);
		
		handler.removeCallbacks(idleTimeoutRunnable);
		// 5 * 60 * 1000 = 300000 ms, so the idle task runs five minutes after the most recent
		// acquire unless it is rescheduled first.
		handler.postDelayed(idleTimeoutRunnable, 5 * 60 * 1000);
		
		return sessionManager;
	}
	
	public final void releaseActivity(Activity activity) {
		resumedActivities.remove(activity);
		// While other activities remain, the five-minute timer from the last acquire stays in
		// place; the one-minute timer (60000 ms) replaces it only when the set empties and the
		// session is still alive.
		if(resumedActivities.size() == 0 && sessionManager != null && !sessionManager.isDestroyed()) {
			handler.removeCallbacks(idleTimeoutRunnable);
			handler.postDelayed(idleTimeoutRunnable, 60 * 1000);
		}
	}
	
	public final Handler getHandler() {
		return this.handler;
	}
	
	public final AppFormats getDispatcher() {
		return this.dispatcher;
	}
	
	public final AppSettings getUserSession() {
		return this.userSession;
	}
	
	private BuildConfiguration buildConfiguration;
	public final BuildConfiguration getBuildConfiguration() {
		if(buildConfiguration == null) {
			// Loads the configuration again if the attempt in onCreate left the field null.
			initBuildConfiguration();
		}
		return buildConfiguration;
	}
	
	public final LocationTracker getAnalyticsStorage() {
		return analyticsStorage;
	}
	
	/**
	 * Synchronized so that concurrent first callers share one Tracker instead of creating two.
	 */
	public final synchronized Tracker getTracker() {
		if(tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker(AnalyticsIds.analytics);
		}
		return this.tracker;
	}
	
	private void initBuildConfiguration() {
		try {
			// The implementation class must sit in BuildConfiguration's own package and be named
			// BuildConfigurationImpl; failures are only printed, which leaves the field null.
			final String confImplPkg = BuildConfiguration.class.getPackage().getName() + ".BuildConfigurationImpl";
			buildConfiguration = (BuildConfiguration) Class.forName(confImplPkg).newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	public static DrataNorApplication get(Context context) {
		// The cast holds only when the manifest declares this class as the application.
		DrataNorApplication app = (DrataNorApplication) context.getApplicationContext();
		return app;
	}
	
	private Boolean hasCameraApp;
	
	public final boolean hasCameraApp() {
		// The check runs once; later calls return the cached result, even if camera apps are
		// installed or removed afterwards.
		if(hasCameraApp == null) {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment.getExternalStorageDirectory() , "somefile.jpg")));
			// resolveActivity returns null when no installed activity handles
			// ACTION_IMAGE_CAPTURE.
			if (takePictureIntent.resolveActivity(getPackageManager()) != null)
				hasCameraApp = true;
			else 
				hasCameraApp = false;
			
		}
		return hasCameraApp;
	}
	
	/**
	 * Kept separately from resumedActivities; it changes only through the two methods below.
	 */
	private int activeCount;
	
	public final void incrementActivityCount() { activeCount++; }
	
	public final void decrementActivityCount() { activeCount--; }
	
	public final boolean hasActiveActivities() { return activeCount > 0; }
}
