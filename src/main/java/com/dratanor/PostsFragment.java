/*
 * Hosts two post lists, around-you and new posts, with a footer bar, a gender filter popup, a
 * subscription view and a message dialog. onActivityCreated builds all of these from the host
 * activity's views and must run before refresh, reloadPosts or onActivityResult, which use them
 * without null checks. The listener and runnable fields are created with the instance and each
 * keeps a reference back to this fragment, reading and writing its package-private fields. Setters
 * may arrive before or after the views exist: each applies its value at once if the view is
 * present, onActivityCreated copies the stored filter, tab and subscription listeners, and the
 * billing helper is applied on the next refresh. onStop and onStart cooperate through timed tasks
 * so the lists reload when the app returns after a period without active activities.
 */
package com.dratanor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.dratanor.billing.BillingHelper;
import com.dratanor.chatlist.BuyVipSubscriptionView;
import com.dratanor.chatlist.BvsActionListener;
import com.dratanor.chatlist.FooterActionListener;
import com.dratanor.chatlist.GenderFilterView;
import com.dratanor.chatlist.NearbyQuery;
import com.dratanor.chatlist.NewPostList;
import com.dratanor.chatlist.PostFooterBar;
import com.dratanor.chatlist.BasePostTab;
import com.dratanor.chatlist.TabBarController;
import com.dratanor.chatlist.TabSelectionListener;
import com.dratanor.chatlist.TabSlideManager;
import com.dratanor.dialog.SubmitCallback;
import com.dratanor.dialog.DialogFactory;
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
import com.dratanor.view.ScrollCallback;
import com.dratanor.view.StatusView;

import app.model.Account;
import app.model.ChatMessage;
import app.model.MessageQueue;
import app.model.Repository;
import app.model.ResultCallback;
import app.model.UserEntity;
import app.user.AppFormats;

public class PostsFragment extends BaseFragment {
  private static final String TAG = PostsFragment.class.getName();
  
  /**
   * Built from the current account; its accountSettings hold the stored search query and
   * coordinates read throughout.
   */
  private StatusChecker locationHolder;
  private BillingHelper billingHelper;
  /**
   * Read by BillingPopupChecker and by refresh; written only through setBillingChecker.
   */
  Readiness billingChecker;
  
  private Bitmap placeholderBitmap;
  private ScrollCallback tabListener;
  // actionListener used by popup
  private GenderChangeHandler postsPopupAdapter;

  // buy vip snapchat dialog control views and flags
  BuyVipSubscriptionView vipSubscriptionView;
  
  // posts lists dialog controls
  BasePostTab postsTab;
  /**
   * Format string filled with a user's name for the direct-message dialog.
   */
  String instructionsMessage;
  
  // control widgets
  DialogFactory messageDialog;
  PostFooterBar footerBar;
  
  Repository aroundYouRequest;
  /**
   * Set by ConnectionCheckRunnable, read in onStart and cleared by ResetPostsRunnable.
   */
  boolean shouldRefresh;
  /**
   * Instruction text for the new-post dialog.
   */
  String postInstructions;
  GenderFilterView genderPopup;
  /**
   * The current user from the dispatcher, captured once in onActivityCreated.
   */
  Account cubo;
  StatusView startChatListener;
  
  /**
   * Location recorded by the last reloadPosts call, compared in requestLocationRefresh.
   */
  private Location lastLocation;
  
  BlockHandler postSelectListener;
  
  private SelectionListener filterListener;
  
  RelativeLayout newPostsTabLayout;
  BasePostTab newPostsTab;
  
  Animation fadeInAnimation;
  Animation fadeOutAnimation;
  
  Repository newPostsRequest;
  private TabBarController tabBar;
  private ScrollCallback locationBar;
  
  private AlertDialog alertDialog;

  private BvsActionListener bvsActionListener;

  // send fields
  UserEntity selectedUser;
  /**
   * Queue created for each direct message in ChatSendListener2; cleared on delivery and in
   * onDestroy.
   */
  MessageQueue sendingDialogHandle;
  
  TabSlideManager tabController;
  RelativeLayout postsTabLayout;
  /**
   * elapsedRealtime of the last refresh that got past the one-second throttle; zero until then.
   */
  private long lastRefreshTime2;
  
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View mainLayout = inflater.inflate(LayoutResources.fragment_posts, container, false);
    return mainLayout;
  }
  
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The host must be a LocationActivity; any other activity makes this cast throw.
    LocationActivity parentActivity = (LocationActivity) getActivity();
    
    postInstructions = getString(StringRes.snapchat_dialog_instructions_post);
    instructionsMessage = getString(StringRes.snapchat_dialog_instructions_msg);
    placeholderBitmap = BitmapUtils.loadBitmap(getResources(), DrawableRes.photo_placeholder);
    // Assigned before the tabs are built below, which are handed popupChecker.
    popupChecker.history = parentActivity.locationStore;
    
    // restore location and status
    AppFormats dispatcher = getDispatcher();
    SearchSettings settings;
    cubo = dispatcher.getCurrentUser();
    locationHolder = new StatusChecker(cubo);
    postsPopupAdapter = new GenderChangeHandler(this, cubo, locationHolder);
    settings = locationHolder.accountSettings;
    boolean loggedIn = cubo.isLoggedIn();
    // Logged-in users take the gender from account settings; guests take it from the location
    // store's search filters.
    int gender;
    if (loggedIn) {
      gender = settings.getGender();
    } else {
      gender = getLocationStore().getSearchFilters().gender;
    }
    
    Location location;
    // Stored search coordinates are used only with a non-empty query and coordinates not both
    // zero; a saved query with latitude 0 and longitude 0 falls back to the current location.
    // getCurrentLocation2 repeats this choice.
    if (loggedIn) {
      double latitude = settings.getSearchLatitude();
      double longitude = settings.getSearchLongitude();
      String query = settings.getSearchQuery();
      if (query == null || query.length() == 0 || (latitude == 0 && longitude == 0)) {
        location = getCurrentLocation();
      } else {
        location = new Location("Google Places API");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
      }
    } else {
      location = getCurrentLocation();
    }
    
    View footer = parentActivity.findViewById(ViewIds.fragment_posts_footerBar);
    View footerShadow = parentActivity.findViewById(ViewIds.fragmentPosts_linearLayout2);
    locationBar = new ScrollCallback(parentActivity, footerShadow);
    footerBar = new PostFooterBar(parentActivity, (ViewGroup) footer, postsActionListener);
    // Gender 1 marks only the first option, 2 only the second, and any other value marks both.
    if (gender == 1) {
      footerBar.setGenderText(true, false);
      
    } else if (gender == 2) {
      footerBar.setGenderText(false, true);
      
    } else {
      footerBar.setGenderText(true, true);
    }
    
    tabController = new TabSlideManager(this, locationBar);
    genderPopup = new GenderFilterView(this, (ViewGroup) parentActivity.findViewById(ViewIds.fragment_posts_popupGender), postsPopupAdapter);
    // buy vip snapchat dialog
    vipSubscriptionView = new BuyVipSubscriptionView((RelativeLayout) parentActivity.findViewById(ViewIds.fragment_posts_buyVipSubscrLayout), parentActivity);
    // Copies a listener given to setBvsActionListener before the views existed.
    vipSubscriptionView.tacListener = bvsActionListener;
    tabBar = new TabBarController(parentActivity, (ViewGroup) parentActivity.findViewById(ViewIds.fragmentPosts_tabBar1), tabChangeListener);
    aroundYouRequest = dispatcher.getPostsBO("pboAroundYou");
    postsTabLayout = (RelativeLayout) parentActivity.findViewById(ViewIds.fragmentPosts_tab1);
    // Both tabs share the placeholder bitmap, the forwarders, the location and the account state,
    // and differ in layout and repository.
    postsTab = new NearbyQuery(postsTabLayout, this, popupChecker, startChatForwarder, postSelectForwarder, profileTapForwarder, placeholderBitmap, location, aroundYouRequest, cubo, locationHolder, tabController);
    postsTab.setListener(filterListener);

    newPostsRequest = dispatcher.getPostsBO("pboNew");
    newPostsTabLayout = (RelativeLayout) parentActivity.findViewById(ViewIds.fragmentPosts_tab2);
    newPostsTab = new NewPostList(newPostsTabLayout, this, popupChecker, startChatForwarder, postSelectForwarder, profileTapForwarder, placeholderBitmap, location, newPostsRequest, cubo, locationHolder, tabController);
    newPostsTab.setListener(filterListener);
    
    // The around-you tab starts visible and the new-posts tab GONE, matching tab 0 in
    // TabChangeListener2.
    postsTabLayout.setVisibility(View.VISIBLE);
    newPostsTabLayout.setVisibility(View.GONE);
    tabController.switchTo(postsTab, cubo.isLoggedIn());
    // Applies a tab listener set earlier through setTabListener.
    tabController.fullscreenAnimator = tabListener;
    
    fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
    fadeOutAnimation = BitmapUtils.createAnimation(getActivity(), genderPopup);

    // The first load is scheduled half a second out; reloadPosts also records lastLocation.
    reloadPosts(500L);
  }

  @Override public void onStart() {
    super.onStart();
    locationBar.updateTarget(this);
    // Cancelling resetTask means a return within ten seconds of onStop never sets shouldRefresh;
    // refreshTask is cancelled so at most one is queued.
    getHandler().removeCallbacks(resetTask);
    getHandler().removeCallbacks(refreshTask);
    // shouldRefresh is true only if resetTask ran while stopped and found no active activities.
    if (shouldRefresh) {
      getHandler().post(refreshTask);
    }
  }
  
  @Override public void onStop() {
    super.onStop();
    if (locationBar != null) {
      locationBar.onStop();
    }
    // The city-changed dialog is closed whenever the fragment stops.
    if (alertDialog != null && alertDialog.isShowing()) {
      alertDialog.dismiss();
    }
    
    getHandler().removeCallbacks(resetTask);
    // Ten seconds after stopping, resetTask decides whether onStart should reload the lists.
    getHandler().postDelayed(resetTask, 10000L);
  }
  
  @Override public void onDestroy() {
    super.onDestroy();
    if (postsTab != null) {
      postsTab.onDestroy();
    }
    if (newPostsTab != null) {
      newPostsTab.onDestroy();
    }
    
    // A showing dialog is dismissed and queued messages are cleared before the fragment goes away.
    if (messageDialog != null && messageDialog.isShowing()) {
      messageDialog.dismiss();
    }
    if (sendingDialogHandle != null) {
      sendingDialogHandle.clearMessages();
    }
    placeholderBitmap = null;
  }
  
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Logs every result at error level, including the Intent's toString.
    android.util.Log.e(TAG, "onActivityResult() :: Result is " + resultCode + " for " + requestCode + " and has " + data);
    super.onActivityResult(requestCode, resultCode, data);
    
    // 2321 is the request code used by PostsActionListener.onDistanceClick.
    if (requestCode == 2321) {
      // request for location
      if (resultCode == Activity.RESULT_OK) {
        // data is read without a null check, so an OK result must carry an Intent.
        SearchSettingsEditor editor = locationHolder.accountSettings.getEditor();
        String query = data.getStringExtra("CITY_NAME_RESULT_EXTRA");
        editor.setSearchQuery(query);
        footerBar.setDistanceText(query);
        // Without both coordinate extras only the query is saved; the tabs keep their old location
        // and no reload happens.
        if (data.hasExtra("LONGITUDE_RESULT_EXTRA") && 
          data.hasExtra("LATITUDE_RESULT_EXTRA")) {
          double longt = data.getDoubleExtra("LONGITUDE_RESULT_EXTRA", 0);
          double latit = data.getDoubleExtra("LATITUDE_RESULT_EXTRA", 0);
          editor.setLatitude(latit);
          editor.setLongitude(longt);
          Location location = new Location("PostsFragment.onActivityResult()");
          location.setLongitude(longt);
          location.setLatitude(latit);
          // Each tab gets the new location and a refresh request before the delayed reload below.
          postsTab.setLocation(location);
          postsTab.requestRefresh();
          
          newPostsTab.setLocation(location);
          newPostsTab.requestRefresh();

          // switch from the new posts tab back to the around-you tab
          if (tabBar.selectedTab == 1) {
            tabBar.selectTab(0);
          }
          // Schedules both tabs one second out and records lastLocation from the account settings.
          reloadPosts(1000L);
          if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
          }
          // Any previous city dialog is closed first so only one is on screen.
          alertDialog = CityChangedDialogs.showCityChangedDialog(getActivity(), query);
          alertDialog.show();
        }
        editor.setListener(null);
      }
    } else {
      // Other request codes go to the message dialog only while it is showing; otherwise they are
      // dropped.
      if (messageDialog != null && messageDialog.isShowing()) {
        messageDialog.onActivityResult(requestCode, resultCode, data);
        
      }
    }
  }
  
  public final void requestLocationRefresh() {
    // Reloads at once when nothing has loaded yet. When the last load used exactly 0,0, it reloads
    // only if the current search point is more than 1000 metres away; a last location anywhere
    // else never triggers a reload here.
    if (lastLocation == null) {
      reloadPosts(0L);
    } else if (lastLocation.getLatitude() == 0 && lastLocation.getLongitude() == 0) {
      Location location = new Location(getCurrentLocation2());
      if (location.distanceTo(lastLocation) > 1000) {
        reloadPosts(0L);
      }
    }
  }
  
  public final void setStartChatListener(StatusView startChatListener) {
    this.startChatListener = startChatListener;
  }
  public final void setPostSelectListener(BlockHandler postSelectListener) {
    this.postSelectListener = postSelectListener;
  }
  public final void setFilterListener(SelectionListener filterListener) {
    // Stored for onActivityCreated and pushed to any tab that already exists.
    this.filterListener = filterListener;
    if (postsTab != null) {
      postsTab.setListener(filterListener);
    }
    if (newPostsTab != null) {
      newPostsTab.setListener(filterListener);
    }
  }
  public final void setTabListener(ScrollCallback tabListener) {
    this.tabListener = tabListener;
    if (tabController != null) {
      tabController.fullscreenAnimator = tabListener;
    }
  }
  
  public final void setBillingHelper(BillingHelper billingHelper) {
    // If the view doesn't exist yet the helper is only stored; refresh applies it later.
    this.billingHelper = billingHelper;
    if (vipSubscriptionView != null) {
      vipSubscriptionView.setBillingHelper(billingHelper);
      if (billingHelper != null) {
        // Purchase buttons are enabled only when the helper reports billing available.
        vipSubscriptionView.setButtonsEnabled(billingHelper.isAvailable());
      }
    }
  }
  
  public final void setBillingChecker(Readiness currentState) {
    this.billingChecker = currentState;
  }
  
  public final void setBvsActionListener(BvsActionListener actionListener) {
    this.bvsActionListener = actionListener;
    if (vipSubscriptionView != null) {
      vipSubscriptionView.tacListener = this.bvsActionListener;
    }
  }
  @Override public final void refresh() {
    super.refresh();
    // Invisible fragments skip all work, including the throttle timestamp.
    if (!isVisible()) {
      return;
    }
    
    // Throttles to one pass per second: with the last pass at 5000 ms, a call at 5800 ms sees 6000
    // < 5800 false and returns.
    if (lastRefreshTime2 + 1000L < SystemClock.elapsedRealtime()) {
      lastRefreshTime2 = SystemClock.elapsedRealtime();
    } else {
      return;
    }
    
    if (postsTab != null) {
      postsTab.refresh();
    }
    if (newPostsTab != null) {
      newPostsTab.refresh();
    }
   
   
    // The footer is shown only when the location store has credentials.
    if (getLocationStore().hasCredentials()) {
      footerBar.setVisible(true);
    } else {
      footerBar.setVisible(false);
    }
    String query = locationHolder.accountSettings.getSearchQuery();
    // Without a saved search query the footer shows the account's city.
    if (query == null || query.length() == 0) {
      footerBar.setDistanceText(cubo.getCity());
    } else {
      footerBar.setDistanceText(query);
    }
    genderPopup.refresh();
  
    if (vipSubscriptionView != null) {
      vipSubscriptionView.setBillingHelper(billingHelper);
      // With a helper set, a billing checker that isn't ready hides the subscription view.
      if (billingHelper != null) {
        vipSubscriptionView.setButtonsEnabled(billingHelper.isAvailable());
        if (!billingChecker.isReady()) {
          vipSubscriptionView.setVisible(false);
        }
      }
    }
  }
  
  /**
   * Redraws both lists so newly cached images appear.
   */
  @Override public final void onImageCacheUpdated2() {
    if (postsTab != null) {
      postsTab.notifyDataChanged();
    }
    if (newPostsTab != null) {
      newPostsTab.notifyDataChanged();
    }
  }
  
  /**
   * A false argument hides the subscription view; true leaves it as is.
   */
  @Override public final void refreshThrottled(boolean hide) {
    if (!hide) {
      vipSubscriptionView.setVisible(false);
    }
  }
  
  /**
   * After new data, both lists reload one second out and the footer follows the same credentials
   * check as refresh.
   */
  @Override public final void onDataLoaded() {
    reloadPosts(1000L);
    
    if (getLocationStore().hasCredentials()) {
      footerBar.setVisible(true);
    } else {
      footerBar.setVisible(false);
    }
  }
  
  /**
   * The same ChatMessage is passed to each tab that exists.
   */
  public final void setPostsUpdateListener(ChatMessage postsUpdateListener) {
    if (postsTab != null) {
      postsTab.setPosts(postsUpdateListener);
    }
    if (newPostsTab != null) {
      newPostsTab.setPosts(postsUpdateListener);
    }
  }
  
  /**
   * Requires both tabs, so it can only run after onActivityCreated. lastLocation is a copy, so
   * later changes to the returned Location don't affect the requestLocationRefresh comparison.
   */
  public final void reloadPosts(long delay) {
    postsTab.scheduleTimeout(delay);
    newPostsTab.scheduleTimeout(delay);
    lastLocation = new Location(getCurrentLocation2());
    
  }
  
 

  /**
   * Same choice as in onActivityCreated, read fresh from the settings on each call: logged in with
   * a non-empty query and coordinates not both zero gives the stored point, otherwise the current
   * location.
   */
  private Location getCurrentLocation2() {
    Location location;
    SearchSettings settings = locationHolder.accountSettings;
    if (cubo.isLoggedIn()) {
      double latitude = settings.getSearchLatitude();
      double longitude = settings.getSearchLongitude();
      String query = settings.getSearchQuery();
      if (query == null || query.length() == 0 || (latitude == 0 && longitude == 0)) {
        location = getCurrentLocation();
      } else {
        location = new Location("Google Places API");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
      }
    } else {
      location = getCurrentLocation();
    }
    return location;
  }

  /**
   * Posted ten seconds after onStop and cancelled in onStart.
   */
  private Runnable resetTask = new ConnectionCheckRunnable(this);
  
  /**
   * Posted from onStart when shouldRefresh is set.
   */
  private Runnable refreshTask = new ResetPostsRunnable(this);

  /**
   * Shared by PostsActionListener and HidePopupRunnable2 so either can cancel the pending hide.
   */
  Runnable hidePopupTask = new HidePopupRunnable2(this);
  
  /**
   * Created with the instance so it exists when onActivityCreated sets its history and hands it to
   * the tabs.
   */
  BackStackController popupChecker = new BillingPopupChecker(this);
  
  private BlockHandler postSelectForwarder = new PostSelectForwarder(this);
  
  private StatusView startChatForwarder = new StartChatForwarder(this);

  private ActionListener profileTapForwarder = new ProfileTapForwarder(this);

  /**
   * Given to the footer bar in onActivityCreated.
   */
  private FooterActionListener postsActionListener = new PostsActionListener(this);

  /**
   * Shared by both dialogs; it chooses direct message or post by selectedUser.
   */
  SubmitCallback chatSendListener = new ChatSendListener2(this);
  
  private TabSelectionListener tabChangeListener = new TabChangeListener2(this);

  /**
   * Handles direct-message results without delay.
   */
  ResultCallback sendResultCallback = new SendResultCallback(this);

  /**
   * Handles post results, shown two seconds later.
   */
  ResultCallback postResultCallback = new PostResultCallback(this);

}
