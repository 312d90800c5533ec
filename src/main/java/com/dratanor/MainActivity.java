/*
 * Runs the app's main screen: a ViewPager of fragments between a left and a right drawer menu,
 * with an action bar, a footer bar and an update banner, and routes the user to login,
 * registration, profile, chat and notification activities. onCreate wires the views to listener
 * and task objects that each hold a back-reference to this activity, then picks a start path from
 * the stored credentials and login state. Every lifecycle callback is forwarded to the billing
 * controller, and the delayed tasks that onStart posts on the inherited handler are removed again
 * in onStop. onActivityResult reacts to a finished login or registration by copying the account's
 * search settings into the stored filters, syncing the language and reloading the pages.
 */
package com.dratanor;

import app.model.Account;
import app.model.AccountListener;
import app.model.JsonSerializable;
import app.model.ProfileEditor;
import app.model.UserEntity;
import app.user.AppFormats;
import app.user.util.ImageListUtils;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dratanor.chatlist.ActionBarPresenter;
import com.dratanor.chatlist.MainLayoutHolder;
import com.dratanor.chatlist.MenuCallbacks;
import com.dratanor.chatlist.SignUpLoginCallback;
import com.dratanor.chatlist.UpdateBanner;
import com.dratanor.control.BillingControler;
import com.dratanor.control.RefreshListener;
import com.dratanor.prefs.AnalyticsTracker;
import com.dratanor.prefs.AppSettings;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.BroadcastActions;
import com.dratanor.prefs.SearchFilters;
import com.dratanor.prefs.SearchSettings;
import com.dratanor.prefs.SelectionListener;
import com.dratanor.prefs.StatusChecker;
import com.dratanor.prefs.ConfigSettings;
import com.dratanor.secondary_activities.BusyActivity;
import com.dratanor.secondary_activities.ChatActivity;
import com.dratanor.secondary_activities.ChatRouletteActivity;
import com.dratanor.secondary_activities.LivestreamActivity;
import com.dratanor.secondary_activities.LoginActivity;
import com.dratanor.secondary_activities.OthersProfileActivity;
import com.dratanor.secondary_activities.RegistrationActivity;
import com.dratanor.secondary_activities.notifications.FavoritesActivity;
import com.dratanor.secondary_activities.notifications.LikesActivity;
import com.dratanor.secondary_activities.notifications.MessagesActivity;
import com.dratanor.secondary_activities.notifications.VisitorsActivity;
import com.dratanor.view.BlockHandler;
import com.dratanor.view.MovingPanoramaView;
import com.dratanor.view.ScrollCallback;
import com.dratanor.view.StatusView;
import com.dratanor.test.R;

public class MainActivity extends BackgroundServiceActivity {

    static final String TAG = MainActivity.class.getName();

    /**
     * Set to true if the main activity is visible to the user
     */
    boolean isStarted;

    ActionBarPresenter actionBarController;
    PagerAdapter pagerAdapter;
    /**
     * onStop unregisters this from sensorManager; like the other listener and task fields below,
     * it is built with a reference to this activity.
     */
    volatile SensorEventListener shakeListener = new ShakeSensorListener(this);
    DrawerLayout drawerLayout;

    /**
     * This listener reacts on drawer events
     */
    private DrawerLayout.DrawerListener drawerListener = new DrawerStateListener(this);

    ViewPager pager;

    /**
     * onStart posts pageAdvanceTask, setupTask and sensorRegisterTask after 500, 1000 and 3000 ms,
     * and onStop removes each of them, so none of them runs while the activity is stopped.
     */
    private Runnable pageAdvanceTask = new PageAdvanceTask(this);
    private Runnable setupTask = new SetupTask(this);
    private Runnable sensorRegisterTask = new SensorRegisterTask(this);

    Runnable refreshTask = new RefreshTask(this);
    /**
     * Posted only through scheduleRedirect, which removes any queued copy first, so at most one is
     * waiting at a time.
     */
    Runnable registrationRedirectTask = new RegistrationRedirectTask(this);
    @Deprecated private Runnable notifyDataChangedTask = new NotifyDataChangedTask(this);

    /**
     * Decoded once in onCreate and handed to the action bar presenter.
     */
    private Bitmap placeholderBitmap;
    SensorManager sensorManager;
    MenuFragment leftMenu;
    RightMenuFragment rightMenu;
    MovingPanoramaView panoramaView;
    float lastAlpha;

    private DrataNorApplication app;
    BillingControler billingController;
    private LocalBroadcastManager localBroadcastManager;
    FragmentManager fragmentManager;

    /**
     * A Runnable that onStop removes from the handler queue.
     */
    FragmentVisibilityUpdater visibilityUpdater;

    /**
     * Holds the last locality passed to onLocalityFound; onCreate hands it to the left menu while
     * it may still be null.
     */
    String cityName;

    /**
     * Only the most recent task from scheduleVisibility is kept here, and that is the one onStop
     * removes.
     */
    private Runnable pendingRunnable;
    /**
     * The exit confirmation from onKeyDown; an older one is dismissed before a new one is created,
     * and onStop dismisses it too.
     */
    private AlertDialog alertDialog;

    Account account;
    /**
     * Set to 1 only when the start intent asks for open value 3; every other path that touches it
     * sets 0.
     */
    int lastOpenedFragment = 0;
    private UpdateBanner updateBanner;
    /**
     * Posted by onStart only when requestRefresh set needsRefresh since the last start.
     */
    private Runnable deferredTask = new MainDeferredTask(this);

    /**
     * Receives locationStore as its history in onCreate and is then given to the right menu as its
     * listener.
     */
    private BackStackController backStack = new MainDrawerPolicy(this);

    PageActionCallbacks pageActionCallbacks = new MainNavigationListener(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new MainPageChangeListener(this);
    MainLayoutHolder mainLayoutHolder;
    ScrollCallback scrollCallback;
    boolean needsRefresh;

    /**
     * this listenser handles events from the action bar
     */
    MenuCallbacks menuCallbacks = new DrawerToggleListener(this);
    /**
     * handleIntent calls this with a cached user when the start intent carries open value 1 and a
     * user id.
     */
    StatusView statusView = new RadarProfileListener(this);
    BlockHandler blockHandler = new ProfileSelectListener(this);
    BlockHandler blockHandlerAlt = new ProfileSelectAltListener(this);
    private DialogController menuListener = new MainMenuListener(this);
    private BlockStateListener blockStateListener = new MatchListener(this);

    SelectionListener selectionListener = new FiltersUpdatedListener(this);
    private AccountListener accountListener = new AuthStateListener(this);

    private SignUpLoginCallback registrationListener =  new RegistrationListener(this);
    MeetUpActionListener toolbarListener = new ToolbarActionListener(this);

    OnFlingToLeftListener flingListener = new DrawerBackListener(this);
    private RefreshListener controlListener = new ControlListener(this);
    /**
     * Registered in onStart and unregistered in onStop for the message counter broadcast, so
     * registrations stay paired across repeated starts.
     */
    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
    /**
     * Listens to refresh action broadcasts
     */
    private BroadcastReceiver actionReceiver = new ActionReceiver(this);

    /**
     * The flag is consumed at the next onStart, which clears it and posts deferredTask after 500
     * ms.
     */
    final void requestRefresh() {
        needsRefresh = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the platform fade animations for the transition into this screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_main);
        // The back stack needs its history set before the right menu receives it as a listener
        // further down.
        backStack.history = locationStore;

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        app = DrataNorApplication.get(this);
        placeholderBitmap = BitmapUtils.decodeResource(getResources(), R.drawable.photo_placeholder);
        backStack.history = locationStore;
        account = dispatcher.getCurrentUser();
        // Removed again in onDestroy so the account does not keep calling into a destroyed
        // activity.
        account.addAccountListener(accountListener);
        // The billing controller comes from the build configuration and shares this activity's
        // handler, dispatcher and tracker; every lifecycle method below forwards to it.
        billingController =
                DrataNorApplication.getInstance().getBuildConfiguration()
                .createBillingControler(this, handler, dispatcher, tracker, controlListener);

        lastOpenedFragment = 0;
        sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        fragmentManager = getSupportFragmentManager();
        visibilityUpdater = new FragmentVisibilityUpdater(this);
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        // The action bar gets the drawer toggle callbacks and the placeholder bitmap shown while
        // no photo is loaded.
        actionBarController = new ActionBarPresenter(
                (ViewGroup)findViewById(R.id.actionBar),
                listenerRegistry,
                handler,
                menuCallbacks,
                placeholderBitmap);
        updateBanner =
                new UpdateBanner(this, handler, (ViewGroup)findViewById(R.id.activityMain_forceUpdateOverlay), dispatcher);
        panoramaView = (MovingPanoramaView)findViewById(R.id.movingPanoramaView);
        pager = (ViewPager)findViewById(R.id.content_frame);
        View mainFooterBar = findViewById(R.id.activityMain_mainFooterBar);

        // The footer bar view is shared by the layout holder, which reports sign-up and login
        // taps, and by the scroll callback.
        mainLayoutHolder = new MainLayoutHolder((ViewGroup)mainFooterBar, registrationListener);
        scrollCallback = new ScrollCallback(this, mainFooterBar);

        // Both drawer fragments are looked up by id in the layout just inflated; the casts expect
        // the layout's fragment types.
        leftMenu = (MenuFragment)fragmentManager.findFragmentById(R.id.left_drawer);
        leftMenu.setMenuListener(menuListener);
        leftMenu.setCityName(cityName);
        rightMenu = (RightMenuFragment)fragmentManager.findFragmentById(R.id.right_drawer);
        rightMenu.setMenuCallback(blockStateListener);
        rightMenu.setListener(backStack);

        // Runs before the pager adapter exists. A value 3 intent sets lastOpenedFragment to 1, but
        // the credential branches below reset it to 0 unless stored credentials exist and the
        // account is already logged in.
        handleIntent(getIntent());
        pagerAdapter = new PagerAdapter(this, fragmentManager);
        // Keeps up to five pages on each side of the current one alive, so the fragment getters
        // used elsewhere can find pages that are not on screen.
        pager.setOffscreenPageLimit(5);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pageChangeListener);
        pager.setCurrentItem(0);
        drawerLayout.setDrawerListener(drawerListener);
        // Three start paths: stored credentials with a logged-out account send a login request; a
        // logged-in account goes straight to the redirect; no credentials only schedule visibility
        // 0.
        JsonSerializable credentials = locationStore.buildCredentials();
        actionBarController.setCurrentUser2(account);
        if (credentials != null) {
            if (!account.isLoggedIn()) {
                int visibility = 0;
                lastOpenedFragment = 0;
                account.sendRequest(credentials, null);
                // Visibility 0 and 8 are the values of View.VISIBLE and View.GONE; the task
                // applies them after 2500 ms.
                scheduleVisibility(visibility);
                panoramaView.setBackgroundAnimated(true);
            } else {
                // Already logged in: purchases are loaded into billing, the drawers close, the
                // redirect is armed for two seconds later, and background animation and analytics
                // follow the account's config settings.
                int visibility = 0;
                billingController.setPurchaseBizObject(account.getItemList());

                drawerLayout.closeDrawers();
                visibility = 8;
                scheduleVisibility(visibility);
                scheduleRedirect();
                ConfigSettings info = new StatusChecker(account).configSettings;
                panoramaView.setBackgroundAnimated(info.isIbaEnabled());
                AnalyticsTracker.setEnabled(info.isIanlEnabled());
            }
        } else {
            lastOpenedFragment = 0;
            scheduleVisibility(0);
        }
        // The background service is started on every create; onDestroy stops it only when no
        // credentials remain.
        Intent intent = new Intent(this, BackgroundService.class);
        startService(intent);

        // Registered here and unregistered in onDestroy, so this receiver also hears filter
        // updates while the activity is stopped.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.REFRESH_ON_FILTERS_UPDATED_ACTION);
        localBroadcastManager.registerReceiver(actionReceiver, filter);
        billingController.onCreate();
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        updateBanner.handler.postDelayed(updateBanner.showTask, 10000);
        billingController.onStart();
        handler.postDelayed(this.pageAdvanceTask, 500);
        handler.postDelayed(this.sensorRegisterTask, 3000);
        handler.postDelayed(setupTask, 1000);
        if (needsRefresh) {
            // Removing before posting keeps a single deferred refresh even if one from an earlier
            // start is still queued.
            handler.removeCallbacks(deferredTask);
            needsRefresh = false;
            handler.postDelayed(deferredTask, 500);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.MESSAGE_COUNTERS_UPDATED_ACTION);
        localBroadcastManager.registerReceiver(refreshReceiver, filter);
        // Chooses visibility 8 for a logged-in account and 0 otherwise, the same values onCreate
        // uses.
        if (account.isLoggedIn()) {
            scheduleVisibility(8);
        } else {
            scheduleVisibility(0);
        }
        handler.postDelayed(new PagerUpdateTask(this), 1500);
    }

    @Override
    public void onResume() {
        super.onResume();
        billingController.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        billingController.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        isStarted = false;
        updateBanner.handler.removeCallbacks(updateBanner.showTask);
        billingController.onStop();

        // remove all pending tasks
        handler.removeCallbacks(registrationRedirectTask);
        handler.removeCallbacks(setupTask);
        handler.removeCallbacks(pageAdvanceTask);
        handler.removeCallbacks(sensorRegisterTask);
        handler.removeCallbacks(refreshTask);
        handler.removeCallbacks(visibilityUpdater);
        handler.removeCallbacks(notifyDataChangedTask);
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        if (scrollCallback != null) scrollCallback.onStop();
        sensorManager.unregisterListener(shakeListener);
        localBroadcastManager.unregisterReceiver(refreshReceiver);
        // Dismissed here so the exit dialog does not stay attached after the activity leaves the
        // screen.
        if (alertDialog!=null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // stop tasks
        AppFormats.flushPreferences();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        billingController.onDestroy();
        account.removeAccountListener(accountListener);
        // A user with stored credentials keeps the background service running after this activity
        // is gone.
        if (!locationStore.hasCredentials()) {
            stopService(new Intent(this, BackgroundService.class));
        }
        localBroadcastManager.unregisterReceiver(actionReceiver);
        panoramaView.releaseResources();
        panoramaView = null;
        actionBarController.detach();
        actionBarController = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved and restored state both go to the billing controller.
        if (billingController != null) billingController.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        if (billingController != null) billingController.onRestoreInstanceState(savedState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        handleIntent(intent);
        if (account.isLoggedIn())
            scheduleRedirect();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_MENU && liveUpdatesService != null) {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawers();
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.exit_dialog_message);
            builder.setPositiveButton(R.string.yes, new FinishOnClickListener(this));
            builder.setNegativeButton(R.string.no, null);
            // Only one exit dialog exists at a time; a showing one is dismissed before its
            // replacement is shown.
            if (alertDialog!=null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = builder.create();
            alertDialog.show();
        } else {
            handled = super.onKeyDown(keyCode, e);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        if (pager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            pager.setCurrentItem(pager.getCurrentItem()-1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // The billing controller sees every result first; when it consumes one, nothing else runs.
        if (billingController.onActivityResult(requestCode, resultCode, resultData))
            return;
        // A user has registered or signed in
        if ((requestCode == 47
                || requestCode==50) && resultCode==RESULT_OK) {
            // a new activity with the busy indicator will be used
            Intent intent = new Intent(this, BusyActivity.class);
            startActivity(intent);
            // Copies gender, age range, user limit and distance from the account's search settings
            // into the stored search filters.
            SearchSettings searchSettings = new StatusChecker(dispatcher.getCurrentUser()).accountSettings;
            SearchFilters filters = locationStore.getSearchFilters();
            filters.setGender(searchSettings.getGender());
            filters.setMaxAge(searchSettings.getMaxAge());
            filters.setMinAge(searchSettings.getMinAge());
            filters.usersNumber = searchSettings.getUserLimit();
            AppSettings.requestSave(filters.owner);
            filters.within = searchSettings.getDistance();
            AppSettings.requestSave(filters.owner);

            // Either way locationStore ends up with the id of the device locale's code (in the
            // first branch the account value equals it ignoring case); the profile is written only
            // when the two differ.
            String accountLanguage = dispatcher.getCurrentUser().getStatusText();
            String languageCode = BitmapUtils.toLanguageCode(BitmapUtils.getDefaultLocale());
            if (languageCode.equalsIgnoreCase(accountLanguage)) {
                int languageId = BitmapUtils.toLanguageId(accountLanguage);
                locationStore.setLanguage(languageId);
            } else {
                ProfileEditor editor = dispatcher.getCurrentUser().getEditor(false);
                editor.setEmail(languageCode);
                // An IllegalStateException from save is printed and ignored, so the language id
                // below is still stored.
                try {
                    editor.save(null);
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
                int languageIdLocale = BitmapUtils.toLanguageId(languageCode);
                locationStore.setLanguage(languageIdLocale);
            }
            // A missing result intent counts as no new registration.
            boolean hasRegistered = false;
            if (resultData!=null)
                hasRegistered = resultData.getBooleanExtra("HAS_REGISTERED_NEW_ACCOUNT_EXTRA", false);
            if (hasRegistered)
                lastOpenedFragment = 0;
            billingController.setPurchaseBizObject(account.getItemList());
            scheduleVisibility(8);
            leftMenu.refresh();
            BitmapUtils.prepare(dispatcher);
            // The setupLiveUpdates extra asks the background service, already started in onCreate,
            // to set up live updates.
            Intent i = new Intent(this, BackgroundService.class);
            i.putExtra("setupLiveUpdates", true);
            startService(i);
            BaseFragment fragment;

            // Pages that the adapter has not created yet come back null and are skipped.
            fragment = pagerAdapter.getSideFragment();
            if (fragment != null) fragment.onDataLoaded();
            fragment = pagerAdapter.getListFragment();
            if (fragment != null) fragment.onDataLoaded();
            fragment = pagerAdapter.getChatFragment();
            if (fragment != null) fragment.onDataLoaded();
        } else if (requestCode==487 && resultCode== RESULT_OK) {
            restartApp(DrataNorApplication.get(this));
        } else if (requestCode==488 && RESULT_OK == resultCode) {
            // The animation flag defaults to true when the result does not carry it.
            boolean isBackgroundAnimated = resultData.getBooleanExtra("IS_BACKGROUND_ANIMATED", true);
            panoramaView.setBackgroundAnimated(isBackgroundAnimated);
        } else if (requestCode == 23 && resultCode == RESULT_OK) {
            leftMenu.refresh();
        } else {
            super.onActivityResult(requestCode, resultCode, resultData);
        }
    }

    @Override
    public final void onCoordinatesChanged() {
        // pagerAdapter is null until onCreate assigns it, so an early call does nothing.
        if (pagerAdapter != null) {
            RadarFragment radarFragment = pagerAdapter.getChatFragment();
            if (radarFragment != null) radarFragment.requestLocationIfNeeded();
            PostsFragment postsFragment = pagerAdapter.getListFragment();
            if (postsFragment != null) postsFragment.requestLocationRefresh();
            MatchGameFragment gameFragment = pagerAdapter.getSideFragment();
            if (gameFragment != null) gameFragment.refreshLocation();
        }
    }

    @Override
    public final void onLocalityFound(String newCityName) {
        cityName = newCityName;
        MatchGameFragment gameFragment = pagerAdapter.getSideFragment();
        if (gameFragment != null) gameFragment.setUserCityName(newCityName);
        MeetUpFragment fragment = pagerAdapter.getGuestFragment();
        if (fragment != null) fragment.setCity(newCityName);
        leftMenu.setCityName(newCityName);
        updateProfileCity(newCityName);
    }

    @Override
    public final void onCountryFound(String newCountry) {
        // Same guard as updateProfileCity. Any exception from the editor is logged and swallowed,
        // so a failed country update never reaches the caller. The editor's setLanguage is the
        // one that writes the country.
        if (newCountry != null && newCountry.trim().length()>0 && account.isLoggedIn()) {
            // No save happens when areEqual reports that the new value matches the account's
            // current country.
            if (!ImageListUtils.areEqual(newCountry, account.getCountry())) {
                ProfileEditor editor = account.getEditor(false);
                try {
                    editor.setLanguage(newCountry);
                    editor.save(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void openMainScreen(boolean showLogin) {
        openAuthScreen(showLogin, null);
    }

    private void openAuthScreen(boolean showLogin, Bundle extras) {
        // Queues a drawer refresh 500 ms later, whichever screen opens.
        scheduleDrawerRefresh();
        if (!showLogin) {
            // When the build disables the location provider, the account and any current location
            // are set to 0.0, 0.0 before registration.
            if (DrataNorApplication.getInstance().getBuildConfiguration().isLocationProviderDisabled()) {
                account.setLocation(0.0, 0.0);
                if (currentLocation != null) {
                    currentLocation.setLatitude(0.0);
                    currentLocation.setLongitude(0.0);
                }
            }
            Intent intent = new Intent(this, RegistrationActivity.class);
            if (extras != null)
                intent.putExtra("REGISTRATION_EXTRA", extras);
            // This branch runs only when showLogin is false, so the extra is always false here.
            intent.putExtra("OPEN_LOGIN_ON_START_EXTRA", showLogin);
            startActivityForResult(intent, 47);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            if (extras != null)
                intent.putExtra("REGISTRATION_EXTRA", extras);
            startActivityForResult(intent, 50);
        }
    }

    /**
     * Writes the city only for a non-blank name, a logged-in account and a value that differs from
     * the stored one; unlike onCountryFound, an exception from save is not caught and reaches the
     * caller.
     */
    final void updateProfileCity(String newCityName) {
        if (newCityName != null && newCityName.trim().length() > 0 && account.isLoggedIn()) {
            if (!ImageListUtils.areEqual(newCityName, account.getCity())) {
                ProfileEditor editor = account.getEditor(false);
                editor.setCity(newCityName);
                editor.save(null);
            }
        }
    }

    /**
     * Removing first means repeated calls move the run later: calls at 0 and 1500 ms produce a
     * single run at 3500 ms.
     */
    final void scheduleRedirect() {
        handler.removeCallbacks(registrationRedirectTask);
        handler.postDelayed(registrationRedirectTask, 2000);
    }

    final void reloadLists() {
        // Each list fragment that exists is asked to reload with 100 ms passed as its delay;
        // missing pages are skipped.
        PostsFragment postsFragment = pagerAdapter.getListFragment();
        RadarFragment radarFragment = pagerAdapter.getChatFragment();
        if (postsFragment != null) {
            postsFragment.reloadPosts(100L);
        }
        if (radarFragment != null) {
            radarFragment.delayRequestNewUsersList2(100L);
        }
    }

    final void restartApp(final DrataNorApplication app) {
        Intent intent = new Intent(this, BusyActivity.class);
        startActivity(intent);
        this.finish();
        // RestartActivityTask is not among the tasks onStop removes, so it still runs two seconds
        // after this activity finishes.
        app.getHandler().postDelayed(new RestartActivityTask(this, app), 2000);
    }

    private void handleIntent(Intent intent) {
        // Maps OPEN_ON_START_EXTRA to a target: 3 marks the second page via lastOpenedFragment, 7
        // livestream, 1 a user from the cache, 4 likes, 5 visitors, 6 favorites, 8 registration
        // and 2 login, the last two with the REGISTRATION_EXTRA bundle. Any other value, including
        // the -1 default, does nothing.
        if (intent.hasExtra("OPEN_ON_START_EXTRA")) {
            int value = intent.getIntExtra("OPEN_ON_START_EXTRA", -1);
            if (value == 3) {
                lastOpenedFragment = 1;
            } else if (value == 7) {
                openLivestream();
            } else if (value == 1) {
                if (intent.hasExtra("USER_ID_EXTRA")) {
                    long user = intent.getLongExtra("USER_ID_EXTRA", 0);
                    UserEntity profile = dispatcher.getUserCache().getUser(user);
                    statusView.onUserSelected(profile);
                }
            } else if (value == 4) {
                openLikes();
            } else if (value == 5) {
                openVisitors();
            } else if (value == 6) {
                openFavorites();
            } else if (value == 8) {
                Bundle extras = intent.getExtras();
                Bundle nameToUser = extras.getBundle("REGISTRATION_EXTRA");
                openAuthScreen(false, nameToUser);
            } else if (value == 2) {
                Bundle extras = intent.getExtras();
                Bundle nameToUser = extras.getBundle("REGISTRATION_EXTRA");
                openAuthScreen(true, nameToUser);
            }
        }
    }

    @Deprecated
    final void scheduleDrawerRefresh() {
        handler.postDelayed(new DrawerRefreshTask(this), 500);
    }

    /**
     * Each showXPage method closes both drawers and passes its 1-based page number to the drawer
     * toggle callbacks.
     */
    final void showFirstPage() {
        drawerLayout.closeDrawers();
        menuCallbacks.onPageSelected(1);
    }

    final void showSecondPage() {
        drawerLayout.closeDrawers();
        menuCallbacks.onPageSelected(2);
    }

    final void showThirdPage() {
        drawerLayout.closeDrawers();
        menuCallbacks.onPageSelected(3);
    }

    final void showFourthPage() {
        drawerLayout.closeDrawers();
        menuCallbacks.onPageSelected(4);
    }

    /**
     * Other users' profiles open a separate activity that receives the user's getCreatedTime value
     * under UBO_EXTRA.
     */
    final void openProfile(UserEntity user, boolean useSelectedCityLocation) {
        // the own profile is shown inside this activity
        if (user.isHidden()) {
            showFirstPage();
        } else {
            Intent intent = new Intent(this, OthersProfileActivity.class);
            intent.putExtra("UBO_EXTRA", user.getCreatedTime());
            intent.putExtra("USE_SELECTED_CITY_LOCATION_EXTRA", useSelectedCityLocation);
            startActivity(intent);
        }
    }

    final void openChat(UserEntity user) {
        Intent intent = new Intent(this, ChatActivity.class);
        // Sends the same getCreatedTime value under UBO_EXTRA that openProfile uses.
        intent.putExtra("UBO_EXTRA", user.getCreatedTime());
        startActivity(intent);
    }

    /**
     * The four notification screens share request code 23, so onActivityResult treats a RESULT_OK
     * from each of them the same way.
     */
    final void openMessages() {
        Intent intent = new Intent(this, MessagesActivity.class);
        startActivityForResult(intent, 23);
    }

    final void openFavorites() {
        Intent intent = new Intent(this, FavoritesActivity.class);
        startActivityForResult(intent, 23);
    }

    final void openLikes() {
        Intent intent = new Intent(this, LikesActivity.class);
        startActivityForResult(intent, 23);
    }

    final void openVisitors() {
        Intent intent = new Intent(this, VisitorsActivity.class);
        startActivityForResult(intent, 23);
    }

    /**
     * The livestream and chat roulette screens are started without a request code, so their
     * results never reach onActivityResult.
     */
    final void openLivestream() {
        Intent intent = new Intent(this, LivestreamActivity.class);
        startActivity(intent);
    }

    final void openChatRoulette() {
        Intent intent = new Intent(this, ChatRouletteActivity.class);
        startActivity(intent);
    }

    final void refreshAllPages() {
        // Walks every adapter position and refreshes only the pages that already exist.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            LocationFragment fragment = pagerAdapter.getFragment(i);
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }

    /**
     * Each call replaces pendingRunnable, so onStop can remove only the last task scheduled.
     */
    final void scheduleVisibility(int visibility) {
        pendingRunnable = new VisibilityTask(this, visibility);
        handler.postDelayed(pendingRunnable, 2500);
    }

}
