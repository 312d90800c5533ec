/*
 * Shows another user's profile over a blurred background and connects the profile fragment to a
 * billing controller. onCreate gives the background view the dispatcher as its image provider and
 * attaches a header bridge and a photo listener to the fragment. It then registers a purchase
 * listener on the current account, builds the controller and passes its checker, helper and action
 * listener to the fragment. onStart looks the user up by the created time in UBO_EXTRA and shows
 * the profile. All other lifecycle, state and result callbacks are forwarded to the controller.
 */
package com.dratanor.secondary_activities;

import app.model.Account;
import app.model.AccountListener;
import app.model.UserEntity;

import android.content.Intent;
import android.os.Bundle;

import com.dratanor.BackgroundServiceActivity;
import com.dratanor.LayoutResources;
import com.dratanor.ViewIds;
import com.dratanor.DrataNorApplication;
import com.dratanor.OthersProfileFragment;
import com.dratanor.control.BillingControler;
import com.dratanor.control.RefreshListener;
import com.dratanor.prefs.AnalyticsTracker;
import com.dratanor.view.BlurryBackgroundView;

public class OthersProfileActivity
extends BackgroundServiceActivity
{
  Account account;
  BlurryBackgroundView backgroundView;
  OthersProfileFragment profileFragment;

  BillingControler billingController;
  private RefreshListener billingListener = new OthersProfileRefresher(this);
  private AccountListener purchaseListener = new OthersProfilePurchaseListener(this);

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(LayoutResources.activity_secondary_othersprofile);

    android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();

    this.backgroundView = ((BlurryBackgroundView)findViewById(ViewIds.as_othersprofile_blurryBackgroundView));
    // The dispatcher supplies the images for the blurred background.
    this.backgroundView.setImageProvider(dispatcher);

    this.profileFragment = ((OthersProfileFragment)fragmentManager.findFragmentById(ViewIds.as_othersprofile_fragment));
    this.profileFragment.setHeaderView(new OthersProfileMessageBridge(this));
    this.profileFragment.setPhotoListener(new OthersProfileChatOpener(this));

    this.account = dispatcher.getCurrentUser();
    // The same listener instance is removed in onDestroy.
    account.addAccountListener(purchaseListener);

    billingController =
      DrataNorApplication.getInstance().getBuildConfiguration()
      .createBillingControler(this, handler, dispatcher, tracker, billingListener);
    // The controller's onCreate runs before its item list is set and before its members reach the
    // fragment.
    billingController.onCreate();
    billingController.setPurchaseBizObject(account.getItemList());

    this.profileFragment.setBillingChecker(billingController.billingChecker);
    this.profileFragment.setBillingHelper(billingController.billingHelper);
    this.profileFragment.setBvsActionListener(billingController.bvsActionListener);

    // Unlike BusyActivity, which reads the account, this call always sends the login flag as true.
    AnalyticsTracker.sendScreenView(this.tracker, "OtherUserProfileScreen", true);
  }

  public void onStart()
  {
    super.onStart();
    billingController.onStart();
    Intent startingIntent = getIntent();
    // UBO_EXTRA is required. ChatProfileOpenListener and RouletteProfileOpenListener both set it,
    // and a start without it throws.
    if (!startingIntent.hasExtra("UBO_EXTRA")) {
      throw new RuntimeException("UBO_EXTRA not supplied to the intent that started the activity.");
    }

    long profileUboId = startingIntent.getLongExtra("UBO_EXTRA", -1L);
    UserEntity user = this.dispatcher.getUserCache().getUser(profileUboId);
    // This extra is optional and defaults to false. It is passed together with the user to
    // showProfile.
    boolean useRoamingLocation = startingIntent.getBooleanExtra("USE_SELECTED_CITY_LOCATION_EXTRA", false);
    // Runs on every start, so each return to the screen shows the profile again from the cache.
    this.profileFragment.showProfile(user, useRoamingLocation);

    startingIntent.getBooleanExtra("USE_SELECTED_CITY_LOCATION_EXTRA", false);
  }

  public void onResume()
  {
    super.onResume();
    billingController.onResume();
  }

  public void onPause()
  {
    super.onPause();
    billingController.onPause();
  }

  public void onStop()
  {
    super.onStop();
    billingController.onStop();
  }

  public void onDestroy() {
    super.onDestroy();
    billingController.onDestroy();
    // Unregistering pairs with onCreate, so a destroyed screen no longer receives account changes.
    account.removeAccountListener(purchaseListener);
  }

  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The guard skips the controller whenever the field is null.
    if (billingController != null)
      billingController.onSaveInstanceState(outState);
  }

  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if (billingController != null)
      billingController.onRestoreInstanceState(savedInstanceState);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The controller handles a result first. Only a result it returns false for reaches the
    // superclass.
    if (!this.billingController.onActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * The location callbacks from the base type do nothing on this screen.
   */
  @Override
  public final void onCoordinatesChanged() {
  }

  @Override
  public final void onLocalityFound(String pendingName) {
  }
}
