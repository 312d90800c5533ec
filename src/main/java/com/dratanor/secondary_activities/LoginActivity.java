/*
 * Hosts the login fragment and gives it a LoginResultHandler as its login listener. The handler is
 * created in the constructor, so it exists before onCreate passes it on. A screen view is sent
 * with the login flag false, and the location and main-screen callbacks do nothing.
 */
package com.dratanor.secondary_activities;

import android.os.Bundle;

import com.dratanor.BackgroundServiceActivity;
import com.dratanor.LayoutResources;
import com.dratanor.ViewIds;
import com.dratanor.LoginFragment;
import com.dratanor.LoginCallbacks;
import com.dratanor.prefs.AnalyticsTracker;

public class LoginActivity
extends BackgroundServiceActivity
{
  private LoginFragment loginFragment;
  private LoginCallbacks loginListener;

  public LoginActivity()
  {
    this.loginListener = new LoginResultHandler(this);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(LayoutResources.activity_secondary_login);

    this.loginFragment = ((LoginFragment)getSupportFragmentManager().findFragmentById(ViewIds.as_login_fragment));
    this.loginFragment.setLoginListener(loginListener);

    AnalyticsTracker.sendScreenView(this.tracker, "LoginScreen", false);
  }

  @Override
  public final void onCoordinatesChanged() {
  }

  @Override
  public final void onLocalityFound(String pendingName) {
  }

  @Override
  public final void openMainScreen(boolean isAlreadyLoggedInIntoApp)
  {
  }
}
