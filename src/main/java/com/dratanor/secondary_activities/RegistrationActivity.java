/*
 * Runs sign-up as pages of a ViewPager and keeps the collected UserProfile and the last opened
 * page across recreation. onCreate restores or creates both, sets up the pager adapter, and then
 * reads the launch intent; registration extras prefill the profile and move the start page to 1.
 * onStart posts a page sync after 500 ms, and back steps one page at a time. A successful login
 * result (request 42) ends the screen with RESULT_OK and HAS_REGISTERED_NEW_ACCOUNT_EXTRA set to
 * false. proceedWithLocation ends it with RESULT_OK and the flag set to true.
 */
package com.dratanor.secondary_activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratanor.BackgroundServiceActivity;
import com.dratanor.LocationCheckListener;
import com.dratanor.LayoutResources;
import com.dratanor.ViewIds;
import com.dratanor.LocationResultListener;
import com.dratanor.PhotoSubmitListener;
import com.dratanor.RefreshListener;
import com.dratanor.RegistrationCallback;
import com.dratanor.RegistrationFragment;
import com.dratanor.Step1Listener;
import com.dratanor.Step2Listener;
import com.dratanor.WelcomeFragment;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.BroadcastActions;
import com.dratanor.profile.UserProfile;

public class RegistrationActivity
extends BackgroundServiceActivity
{
  private static final String TAG = RegistrationActivity.class.getName();
  /**
   * The page to show. It is saved under LAST_OPENED_FRAGMENT, and onBackPressed reads it for the
   * keyboard rule.
   */
  int lastOpenedPage = 0;
  /**
   * The bundle from REGISTRATION_EXTRA. It stays null when that extra is absent and is forwarded
   * to the login screen when set.
   */
  Bundle registrationExtras;
  RegistrationPagerAdapter pagerAdapter;
  /**
   * Never null after onCreate, because both a fresh start and a missing saved value create a new
   * UserProfile.
   */
  UserProfile signUpInfo;
  ViewPager pager;
  /**
   * These listeners are created by field initialisers before onCreate, and each holds this
   * activity.
   */
  private ViewPager.OnPageChangeListener pageChangeListener = new RegistrationPageListener(this);
  RegistrationCallback accountListener = new RegistrationCompletionListener(this);
  Step1Listener emailListener = new ConfirmStepAdvancer(this);
  Step2Listener nameListener = new PhoneStepAdvancer(this);
  PhotoSubmitListener phoneListener = new EmailStepAdvancer(this);
  RefreshListener birthdayListener = new WelcomeStepAdvancer(this);
  LocationCheckListener cityListener = new RegistrationLocationListener(this);

  public LocationResultListener locationListener2 = new RegistrationDataListener(this);

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    String tag = TAG;
    // Replaces the default transition into this screen with a fade.
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    setContentView(LayoutResources.activity_secondary_registration);
    android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();

    this.pager = ((ViewPager)findViewById(ViewIds.activity_registration_viewPager));
    if (savedInstanceState != null)
    {
      // getInt returns 0 when the key is absent, which starts the pager on the first page.
      this.lastOpenedPage = savedInstanceState.getInt("LAST_OPENED_FRAGMENT");
      this.signUpInfo = ((UserProfile)savedInstanceState.getSerializable("SIGN_UP_INFO_STRUCT"));

      if (this.signUpInfo == null) {
        this.signUpInfo = new UserProfile();
      }
    }
    else
    {
      this.lastOpenedPage = 0;
      this.signUpInfo = new UserProfile();
    }

    this.pagerAdapter = new RegistrationPagerAdapter(this, fragmentManager);
    // Keeps up to five pages on each side of the current one alive, so from page 0 the pages up to
    // 5 stay created.
    this.pager.setOffscreenPageLimit(5);
    this.pager.setAdapter(this.pagerAdapter);
    this.pager.setOnPageChangeListener(this.pageChangeListener);

    Intent startedIntent = getIntent();
    if (startedIntent != null)
    {
      // Moves to page 5 and sets up the welcome fragment's photo views when the adapter holds that
      // fragment. The setCurrentItem call at the end of onCreate still moves the pager to
      // lastOpenedPage afterwards.
      if (startedIntent.getBooleanExtra("OPEN_WELCOME_ON_START_EXTRA", false))
      {
        this.pager.setCurrentItem(5);
        WelcomeFragment welcomeFragment = this.pagerAdapter.welcomeFragment;
        // Skipped when the adapter holds no welcome fragment.
        if (welcomeFragment != null)
        {
          welcomeFragment.setupPhotoViews();
        }
      }

      if (startedIntent.hasExtra("REGISTRATION_EXTRA"))
      {
        this.registrationExtras = startedIntent.getBundleExtra("REGISTRATION_EXTRA");

        // Name, email and user id are each copied only when their key is present. The email value
        // is stored in the profile's bio field.
        if (this.registrationExtras.containsKey("AMAZON_DETAILS_NAME_EXTRA")) {
          this.signUpInfo.name = this.registrationExtras.getString("AMAZON_DETAILS_NAME_EXTRA");
        }

        if (this.registrationExtras.containsKey("AMAZON_DETAILS_EMAIL_EXTRA")) {
          this.signUpInfo.bio = this.registrationExtras.getString("AMAZON_DETAILS_EMAIL_EXTRA");
        }

        this.registrationExtras.containsKey("AMAZON_DETAILS_POSTALCODE_EXTRA");

        if (this.registrationExtras.containsKey("AMAZON_DETAILS_USERID_EXTRA")) {
          this.signUpInfo.id = this.registrationExtras.getString("AMAZON_DETAILS_USERID_EXTRA");
        }

        // Supplied extras start the pager on page 1 and replace any page restored from saved
        // state.
        this.lastOpenedPage = 1;
      }
    }

    this.pager.setCurrentItem(this.lastOpenedPage);
  }

  @Override
  public final void onLocalityFound(String pendingName)
  {
  }

  @Override
  public final void onCoordinatesChanged()
  {
  }

  @Override
  public final void openMainScreen(boolean isAlreadyAnRadarUser)
  {
  }

  public void onStart()
  {
    super.onStart();
    // The sync is posted through the inherited handler 500 ms after each start.
    this.handler.postDelayed(new RegistrationPageSync(this), 500L);
  }

  public void onResume()
  {
    super.onResume();
    BitmapUtils.onActivityResumed(this, this.handler);
  }

  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // The profile is saved only when it is non-null, but the page index is always saved.
    if (this.signUpInfo != null) {
      outState.putSerializable("SIGN_UP_INFO_STRUCT", this.signUpInfo);
    }
    outState.putInt("LAST_OPENED_FRAGMENT", this.lastOpenedPage);
  }

  public void onBackPressed()
  {
    // On page 0 the default back runs. On pages 1 to 4 the pager moves back one page, for example
    // from 3 to 2. On page 5 or higher the press is consumed and the page stays.
    if (this.pager.getCurrentItem() != 0)
    {
      if (this.pager.getCurrentItem() <= 4) {
        // The soft keyboard is hidden first when lastOpenedPage is 1 and a view has focus.
        if (this.lastOpenedPage == 1) {
          InputMethodManager inputMgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
          View focusedView = getCurrentFocus();
          if (focusedView != null) {
            inputMgr.hideSoftInputFromWindow(focusedView.getWindowToken(), 2);
          }
        }

        this.pager.setCurrentItem(this.pager.getCurrentItem() - 1);
      }
    }
    else super.onBackPressed();
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    String tag = TAG;
    String str = new StringBuilder().append("onActivityResult() :: Result is ").append(resultCode).append(" for request ").append(requestCode).toString();
    // -1 is RESULT_OK. Request 42 comes from openLoginScreen, and a successful login finishes this
    // activity. The launch intent is reused as the result data with the flag set to false.
    if ((requestCode == 42) && (resultCode == -1))
    {
      String tag2 = TAG;
      Intent resultIntent = getIntent();
      resultIntent.putExtra("HAS_REGISTERED_NEW_ACCOUNT_EXTRA", false);
      setResult(-1, resultIntent);
      finish();
    }
    else if (requestCode == 9000) {
      RegistrationFragment regFrag = this.pagerAdapter.registrationFragment;
      if (regFrag != null)
        regFrag.onActivityResult(requestCode, resultCode, data);
    }
    else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Starts the login screen for a result with request code 42, which onActivityResult matches. The
   * registration extras are forwarded only when they were supplied.
   */
  static void openLoginScreen(RegistrationActivity activity)
  {
    Intent intent = new Intent(activity, LoginActivity.class);
    if (activity.registrationExtras != null) {
      intent.putExtra("REGISTRATION_EXTRA", activity.registrationExtras);
    }
    activity.startActivityForResult(intent, 42);
  }

  /**
   * The result intent is the activity's own launch intent, so its other extras are returned along
   * with the flag.
   */
  static void proceedWithLocation(RegistrationActivity activity)
  {
    // Sends the refresh broadcast through the support library's local broadcast, then returns
    // RESULT_OK with the flag set to true.
    android.support.v4.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(BroadcastActions.REFRESH_ON_FILTERS_UPDATED_ACTION));
    Intent resultIntent = activity.getIntent();
    resultIntent.putExtra("HAS_REGISTERED_NEW_ACCOUNT_EXTRA", true);
    activity.setResult(-1, resultIntent);
    activity.finish();
  }
}
