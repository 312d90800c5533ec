/*
 * Shows a busy screen that closes itself six seconds after each start and ignores the back button.
 * onCreate records a screen view with the current user's login state. onStart posts the finishing
 * runnable on the handler and onStop removes it, so a screen that stops before the delay ends is
 * not finished later by a stale callback.
 */
package com.dratanor.secondary_activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.dratanor.LayoutResources;
import com.dratanor.DrataNorApplication;
import com.dratanor.prefs.AnalyticsTracker;

public class BusyActivity
extends Activity
{
  private Handler handler;
  private Runnable finishRunnable = new FinishBusyRunnable(this);

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(LayoutResources.activity_busy);

    this.handler = new Handler();

    /* track screen */
    DrataNorApplication application = DrataNorApplication.get(this);
    AnalyticsTracker.sendScreenView(application.getTracker(), "BusyScreen", application.getDispatcher().getCurrentUser().isLoggedIn());
  }

  public void onStart() {
    super.onStart();
    // The delay is 6000 ms and is reposted on every start, so the six seconds count from the
    // latest start.
    this.handler.postDelayed(this.finishRunnable, 6000L);
  }

  public void onStop() {
    super.onStop();
    this.handler.removeCallbacks(this.finishRunnable);
  }

  public void onBackPressed()
  {
  }
}
