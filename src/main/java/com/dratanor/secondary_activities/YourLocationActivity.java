/*
 * Lets the user pick a city and returns it as this activity's result. onCreate connects the
 * location fragment to a YourLocationResultListener and sets a cancelled result in advance.
 * Leaving without a choice therefore returns RESULT_CANCELED with an empty intent, while choosing
 * a city replaces that result. onStart configures the fragment from optional extras each time the
 * screen starts, and onPause hides the keyboard.
 */
package com.dratanor.secondary_activities;

import app.model.UserEntity;

import android.content.Intent;
import android.os.Bundle;

import com.dratanor.LayoutResources;
import com.dratanor.ViewIds;
import com.dratanor.LocationActivity;
import com.dratanor.LocationResultListener;
import com.dratanor.StringRes;
import com.dratanor.YourLocationFragment;

public class YourLocationActivity
extends LocationActivity
{
  private LocationResultListener resultListener = new YourLocationResultListener(this);
  private YourLocationFragment locationFragment;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(LayoutResources.activity_secondary_your_location);
    this.locationFragment = ((YourLocationFragment)getSupportFragmentManager().findFragmentById(ViewIds.as_fragmentYourLocation));
    this.locationFragment.setCityListener(this.resultListener);
    // 0 is RESULT_CANCELED. It stays the result until the listener sets RESULT_OK.
    setResult(0, new Intent());
  }

  @Override
  public final void onLocalityFound(String pendingName)
  {
  }

  @Override
  public final void onCoordinatesChanged()
  {
  }

  public void onStart()
  {
    super.onStart();
    // The keyboard is scheduled to show on each start and hidden again in onPause.
    this.locationFragment.scheduleShowKeyboard();

    Intent startIntent = getIntent();
    // A missing SAVE_DATA_EXTRA leaves autocomplete off.
    if (startIntent.hasExtra("SAVE_DATA_EXTRA")) {
      this.locationFragment.setAutoCompleteEnabled(startIntent.getBooleanExtra("SAVE_DATA_EXTRA", false));
    } else {
      this.locationFragment.setAutoCompleteEnabled(false);
    }
    if (startIntent.hasExtra("BUTTON_TXT_RESID_EXTRA")) {
      // BUTTON_TXT_RESID_EXTRA holds a string resource id. Without it, the ok string is used.
      this.locationFragment.setFinishButtonText(startIntent.getIntExtra("BUTTON_TXT_RESID_EXTRA", StringRes.ok));
    } else {
      this.locationFragment.setFinishButtonText(StringRes.ok);
    }

    // Standing alone, this screen shows the back button.
    this.locationFragment.showBackButton();
  }

  public void onPause()
  {
    super.onPause();
    this.locationFragment.hideKeyboard();
  }

  @Override
  public final void openMainScreen(boolean isAlreadyAnRadarUser)
  {
  }

  @Override
  public final UserEntity getSession()
  {
    // No session is kept, so callers always get null. The other session and live-update members do
    // nothing.
    return null;
  }

  @Override
  public final void setSession(UserEntity session)
  {
  }

  @Override
  public final void stopLiveUpdates()
  {
  }

  @Override
  public final void refreshLiveUpdatesState2()
  {
  }
}
