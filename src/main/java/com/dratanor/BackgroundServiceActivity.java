/*
 * Binds this activity to BackgroundService while it is started and forwards live-update requests
 * to the bound binder. onStart posts the bind 700 ms later. Requests made before
 * BackgroundServiceConnection fills liveUpdatesService are retried through handler-posted tasks
 * every 2000 ms. onStop cancels the pending tasks and then unbinds, either at once when a binder
 * is present or through a task posted 200 ms later.
 */
package com.dratanor;

import android.content.Intent;
import android.content.ServiceConnection;

import app.model.UserEntity;

public abstract class BackgroundServiceActivity extends LocationActivity {

	private static final String TAG = BackgroundServiceActivity.class.getName();

	/**
	 * Set and cleared by BackgroundServiceConnection; null means no binder yet, which the request
	 * methods treat as a reason to retry later.
	 */
	protected BackgroundServiceBinder liveUpdatesService;
	private Runnable refreshLiveUpdatesTask = new RefreshLiveUpdatesTask(this);
	private Runnable stopLiveUpdatesTask = new StopLiveUpdatesTask(this);
	private Runnable bindServiceTask = new BindServiceTask(this);
	private Runnable unbindServiceTask = new UnbindServiceTask(this);
	ServiceConnection serviceConnection = new BackgroundServiceConnection(this);
	private UserEntity session;

	@Override
	public void onStart() {
		super.onStart();

		handler.postDelayed(bindServiceTask, 700);
	}

	@Override
	public void onStop() {
		super.onStop();

		handler.removeCallbacks(refreshLiveUpdatesTask);
		handler.removeCallbacks(stopLiveUpdatesTask);
		handler.removeCallbacks(bindServiceTask);

		if (liveUpdatesService != null) {
			liveUpdatesService = null;
			unbindService(serviceConnection);
		} else {
			handler.postDelayed(unbindServiceTask, 200);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			unbindService(serviceConnection);
		} catch (Throwable t) {
			// throws when the service is not bound
		}
	}

	/*
		Things we need to do in this activity
	 */
	@Override
	public final void refreshLiveUpdatesState2() {
		// Without a binder, any pending retry is removed and a new one is posted 2000 ms out, so
		// at most one is queued; RefreshLiveUpdatesTask calls back here, so this repeats until
		// binding completes.
		if (liveUpdatesService == null) {
			handler.removeCallbacks(refreshLiveUpdatesTask);
			handler.postDelayed(refreshLiveUpdatesTask, 2000);
		}else {
			liveUpdatesService.updateState2();
		}
	}

	@Override
	public final void stopLiveUpdates() {
		if (liveUpdatesService == null) {
			handler.removeCallbacks(stopLiveUpdatesTask);
			handler.postDelayed(stopLiveUpdatesTask, 2000);
		} else {
			liveUpdatesService.resetService();
		}
	}

	@Override
	public void openMainScreen(boolean chat) {
		Intent it = new Intent(this, MainActivity.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_CLEAR_TASK |
				Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// A true chat flag puts 2 in OPEN_ON_START_EXTRA, otherwise 8; this activity finishes
		// right after starting MainActivity.
		if (chat) {
			it.putExtra("OPEN_ON_START_EXTRA", 2);
		} else {
			it.putExtra("OPEN_ON_START_EXTRA", 8);
		}
		startActivity(it);
		finish();
	}

	@Override
	public final UserEntity getSession() {
		return session;
	}

	@Override
	public final void setSession(UserEntity session) {
		this.session = session;
	}

}
