/*
 * Shows other users as cards in a gallery and lets the user narrow them by gender, distance and
 * age through three footer popups. Filters come from the logged-in user's search settings or, when
 * logged out, from the store's match preferences. requestUsersWithFilters turns them into one
 * AndCondition for dataRequester. The helper classes in this package request lists, receive
 * results and post them to the adapter on the fragment's handler. They read and write the
 * package-private fields directly, so onActivityCreated must set cubo, dataRequester, usersAdapter
 * and the popups before any of them runs. Delayed work uses three runnables, each removed from the
 * handler before it is posted again.
 */
package com.dratanor;

import app.model.Account;
import app.model.Counter;
import app.model.Gender;
import app.model.ResultCallback;
import app.model.UserEntity;
import app.filter.AndCondition;
import app.filter.GroupCondition;
import app.filter.criteria.AgeFilter;
import app.filter.criteria.CountryFilter;
import app.filter.criteria.DistanceFilter;
import app.filter.criteria.SexFilter;

import android.app.AlertDialog;
import android.location.Location;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dratanor.billing.BillingHelper;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.DistanceSearchSettings;
import com.dratanor.prefs.MatchPreferences;
import com.dratanor.prefs.Readiness;
import com.dratanor.prefs.SearchDistance;
import com.dratanor.prefs.StatusChecker;
import com.dratanor.view.BlockHandler;
import com.dratanor.view.MatchGameGallery;
import com.dratanor.chatlist.AgeRangeView;
import com.dratanor.chatlist.BuyVipSubscriptionView;
import com.dratanor.chatlist.BvsActionListener;
import com.dratanor.chatlist.DistanceView;
import com.dratanor.chatlist.FooterBar;
import com.dratanor.chatlist.FooterBarListener;
import com.dratanor.chatlist.GenderSelector;
import com.dratanor.chatlist.MatchGameAdapter;
import com.dratanor.chatlist.CityHeader;
import com.dratanor.chatlist.PagerListener;

import java.util.ArrayList;

public class MatchGameFragment extends BaseFragment {

    static final String TAG = MatchGameFragment.class.getName();

    /**
     * Notified when a user card is selected
     */
    BlockHandler pagerListener;

    /**
     * Receives flings to the left from the gallery
     */
    OnFlingToLeftListener flingToLeftListener;

    /**
     * Handles filter changes made in the popups
     */
    private FilterChangeListener filterChangeListener;

    //============================================================================================
    // UI
    //============================================================================================

    MatchGameGallery gallery;

    /**
     * Each popup is built in onActivityCreated around its container view; HidePopupRunnable and
     * PopupSelectionListener test that container's visibility to find the popup that is showing.
     */
    AgeRangeView agePopup;
    DistanceView distancePopup;
    GenderSelector genderPopup;

    private FooterBar footerBar;

    MatchGameAdapter usersAdapter;

    private View footerShadow;

    /**
     * The three popups share fadeInAnimation for showing; each popup gets its own hide animation,
     * created after it in onActivityCreated.
     */
    Animation fadeInAnimation;
    Animation ageSlideAnimation;
    Animation distanceSlideAnimation;
    Animation genderSlideAnimation;

    /**
     * VipGate shows buyVipView when the billing checker reports ready. refresh hides it when a
     * billing helper is set and the checker is not ready, and it is also hidden whenever the page
     * is hidden.
     */
    BuyVipSubscriptionView buyVipView;
    /**
     * The listener and billing helper can arrive before the view exists, so they are kept here.
     * onActivityCreated applies the listener, and refresh applies the helper.
     */
    private BvsActionListener bvsActionListener;
    private BillingHelper billingHelper;

    //============================================================================================
    // State
    //============================================================================================

    /**
     * Last known location, used to detect location changes
     */
    private Location userLocation;

    /**
     * City name shown in the top bar
     */
    private String userCityName;

    /**
     * Set when the user changes a filter
     */
    boolean filterChanged;

    /**
     * Set once the first load was started
     */
    private boolean initialLoadDone;

    /**
     * Is set to TRUE each time new users list is requested and to FALSE
     * when the request finishes
     */
    boolean usersRequestPending;

    /**
     * Search settings of the logged in user
     */
    DistanceSearchSettings userFilterSettings;

    /**
     * Created from cubo in onActivityCreated; it supplies userFilterSettings and is handed to
     * FilterChangeListener.
     */
    private StatusChecker filterPrefs;

    /**
     * Stays null until onActivityCreated, which is why onStart, onStop and setUserCityName check
     * it.
     */
    private CityHeader topBarController;

    /**
     * Dialog shown when there are no more users
     */
    AlertDialog alertDialog;

    /**
     * Checks access to paid options
     */
    Readiness billingChecker;

    /**
     * Account of the current user (if any)
     */
    Account cubo;

    /**
     * Requests user lists
     */
    Counter dataRequester;

    //============================================================================================
    // Runnables
    //============================================================================================

    /**
     * Hides the shown filter popup
     */
    Runnable hidePopupRunnable = new HidePopupRunnable(this);

    /**
     * Posted by delayFragmentKickOff
     */
    private Runnable kickOffRunnable = new KickOffRunnable(this);

    /**
     * Requests the first users list
     */
    Runnable requestFirstListRunnable = new RequestFirstListRunnable(this);

    //============================================================================================
    // Listeners
    //============================================================================================

    /**
     * Reacts to adapter events: no more users, more users needed,
     * scrolling and user selection
     */
    private PagerListener popupListener = new MatchGameListener(this);

    /**
     * Forwards gallery flings to flingToLeftListener
     */
    private OnFlingToLeftListener flingListener = new FlingToLeftDelegate(this);

    /**
     * Shows the buy VIP view when paid options are locked
     */
    BackStackController vipGate = new VipGate(this);

    /**
     * Adds the first users list to the adapter
     */
    ResultCallback firstListCallback = new FirstUsersListCallback(this);

    /**
     * Adds further users lists to the adapter
     */
    ResultCallback listCallback = new UsersListCallback(this);

    /**
     * Shows the filter popup picked in the footer bar
     */
    private FooterBarListener popupSelectionListener = new PopupSelectionListener(this);

    //============================================================================================
    // Lifecycle
    //============================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates; onActivityCreated looks up the views later through activity.findViewById.
        View ret = inflater.inflate(LayoutResources.fragment_match_game, container, false);

        return ret;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires a LocationActivity host; its locationStore is used here and its
        // session in KickOffRunnable.
        LocationActivity activity = (LocationActivity) getActivity();

        // initialization part 1
        usersRequestPending = false;
        // Cleared here so the first refreshThrottled(true) starts loading through
        // kickOffRunnable.
        initialLoadDone = false;
        // Seeds the stored location that refreshLocation later compares against.
        userLocation = getCurrentLocation();

        // share the activity's settings with the VIP check
        vipGate.history = activity.locationStore;

        // initialization part 2
        cubo = getDispatcher().getCurrentUser();
        // RequestFirstListRunnable and MatchGameListener ask dataRequester for lists;
        // requestUsersWithFilters does nothing while it is null.
        dataRequester = getDispatcher().getPhotoManager();
        filterPrefs = new StatusChecker(cubo);
        userFilterSettings = filterPrefs.profileSettings;

        // refs
        footerShadow = activity.findViewById(ViewIds.fragment_matchGame_footerShadow);
        gallery = (MatchGameGallery) activity.findViewById(ViewIds.fragment_matchGame_adapterViewFlipper);
        gallery.setAnimationDuration(1000);
        // Flings go through flingListener instead of straight to flingToLeftListener, so
        // setOnFlingToLeftListener can change the target at any time.
        gallery.setOnFlingToLeftListener(flingListener);

        // initialization part 3
        ArrayList<UserEntity> users = new ArrayList<>(20);
        // This null is the placeholder that clearItems drops before real users are added.
        users.add(null);
        // The adapter receives the handler, vipGate, dataRequester, cubo and popupListener.
        // Through popupListener it reports end of list, near end, scrolling and avatar clicks back
        // to MatchGameListener.
        usersAdapter = new MatchGameAdapter(activity, users,
                getHandler(), getListenerRegistry(), this, vipGate, dataRequester, cubo, popupListener);
        usersAdapter.setLocation(userLocation);
        gallery.setAdapter(usersAdapter);

        buyVipView = new BuyVipSubscriptionView(
                (RelativeLayout) activity.findViewById(ViewIds.fragment_matchGame_buyVipSubscrLayout), activity);
        // Applies any listener stored by setBvsActionListener before the view existed.
        buyVipView.tacListener = bvsActionListener;
        topBarController = new CityHeader(
                this, (ViewGroup) activity.findViewById(ViewIds.fragment_matchGame_topLayout), getDispatcher().getServerGlobals());
        // Applies a city name set through setUserCityName before the top bar existed.
        topBarController.cityName = userCityName;
        // All three popups share this one listener.
        filterChangeListener = new FilterChangeListener(this, cubo, filterPrefs);
        footerBar = new FooterBar(activity, (LinearLayout) activity.findViewById(ViewIds.fragment_matchGame_footerBar), popupSelectionListener);
        genderPopup = new GenderSelector(this, (ViewGroup) activity.findViewById(ViewIds.fragment_match_game_popupGender), filterChangeListener);
        agePopup = new AgeRangeView((ViewGroup) activity.findViewById(ViewIds.fragment_match_game_popupAge), filterChangeListener);
        distancePopup = new DistanceView(this, (ViewGroup) activity.findViewById(ViewIds.fragment_match_game_popupDistance),
                SearchDistance.KM_500.getId(), filterChangeListener);

        // The hide animations need the popup objects, so they are created after the popups.
        fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        ageSlideAnimation = BitmapUtils.createHideAnimation(getActivity(), agePopup);
        distanceSlideAnimation = BitmapUtils.createHideAnimation(getActivity(), distancePopup);
        genderSlideAnimation = BitmapUtils.createHideAnimation(getActivity(), genderPopup);

        // The popups are set to the stored filters first, then requestUsersWithFilters hands the
        // same values to dataRequester as a condition.
        applyFilterToPopups();
        requestUsersWithFilters();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Start listening for top bar updates.
        if (topBarController != null) {
            topBarController.updateSinglesOnline();
            // Each listener added here is removed in onStop.
            topBarController.statsProvider.addStatsListener(topBarController.usersCountListener);
        }
    }

    @Override
    public void onStop() {
        // At the end of this method only requestFirstListRunnable is cancelled; kickOffRunnable
        // stays queued until onDestroy.
        super.onStop();

        // Dismiss dialog on stop to prevent "window leaks"
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        // Stop listening for top bar updates.
        if (topBarController != null) {
            topBarController.statsProvider.removeStatsListener(topBarController.usersCountListener);
            // The top bar's refresh runnable is queued on this fragment's handler, so it is
            // removed there.
            topBarController.parentFragment.getHandler().removeCallbacks(topBarController.refreshRunnable);
        }

        // Cancel the pending list request.
        getHandler().removeCallbacks(requestFirstListRunnable);
    }

    @Override
    public void onDestroy() {
        usersAdapter.destroy();
        getHandler().removeCallbacks(kickOffRunnable);
        getHandler().removeCallbacks(requestFirstListRunnable);

        super.onDestroy();
    }

    //============================================================================================
    // Public
    //============================================================================================

    /**
     * Updates billing state, adapter, top bar and footer
     */
    @Override
    public final void refresh() {
        super.refresh();

        // Everything below touches views, so nothing is updated while the fragment is not visible.
        if (!isVisible()) {
            return;
        }

        // update billing
        if (buyVipView != null) {
            buyVipView.setBillingHelper(billingHelper);
            if (billingHelper != null) {
                buyVipView.setButtonsEnabled(billingHelper.isAvailable());
                // When a billing helper is set and the checker is not ready, the buy view is
                // hidden. setBillingChecker must have been called by then.
                if (!billingChecker.isReady()) {
                    buyVipView.setVisible(false);
                }
            }
        }

        // refresh adapter
        if (usersAdapter != null) {
            usersAdapter.refresh();
        }

        // refresh top bar
        if (topBarController != null) {
            topBarController.refresh();
        }

        // update footer based on log in status
        boolean isLoggedIn = getLocationStore().hasCredentials();
        // Footer visibility follows stored credentials rather than cubo.isLoggedIn(), and the
        // shadow follows the footer.
        footerBar.setVisible(isLoggedIn);
        if (isLoggedIn) {
            footerShadow.setVisibility(View.VISIBLE);
        } else {
            footerShadow.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads user images in the adapter
     */
    @Override
    public final void onImageCacheUpdated2() {
        if (usersAdapter != null) {
            usersAdapter.onImageReady();
        }
    }

    /**
     * Called when this page of the view pager is shown or hidden
     * @param isVisible true if the page is shown
     */
    @Override
    public final void refreshThrottled(boolean isVisible) {
        super.refreshThrottled(isVisible);

        // start loading the first time the page is shown
        if (isVisible && !initialLoadDone) {
            // initialLoadDone makes this a one-time start: the first visible call runs
            // kickOffRunnable at once on the calling thread, and later calls only adjust the buy
            // view.
            initialLoadDone = true;
            kickOffRunnable.run();
        }

        if (!isVisible) {
            // Hiding the page also hides the buy view; buyVipView exists only after
            // onActivityCreated.
            buyVipView.setVisible(false);
        }
    }

    /**
     * Reapplies the filters, clears the adapter and restarts loading
     */
    @Override
    public final void onDataLoaded() {
        // The steps run in this order: the popups are resynced, the footer is updated and the
        // adapter is emptied. For a logged-out cubo the requester is then reset and both queued
        // runnables are dropped. Finally a fresh kick-off is queued in 500 ms, which either
        // requests a list or shows the session user.
        applyFilterToPopups();
        boolean isLoggedIn = getLocationStore().hasCredentials();
        footerBar.setVisible(isLoggedIn);
        if (isLoggedIn) {
            footerShadow.setVisibility(View.VISIBLE);
        } else {
            footerShadow.setVisibility(View.GONE);
            if (usersAdapter != null) {
                usersAdapter.clear();
            }
        }
        if (usersAdapter != null) {
            usersAdapter.clear();
        }
        // Queued work is cancelled and the requester reset only when logged out. While logged in
        // they are kept, although delayFragmentKickOff below still replaces any queued kick-off.
        if (!cubo.isLoggedIn()) {
            dataRequester.reset();
            getHandler().removeCallbacks(kickOffRunnable);
            getHandler().removeCallbacks(requestFirstListRunnable);
        }
        delayFragmentKickOff(500);
    }

    //============================================================================================
    // Package
    //============================================================================================

    /**
     * Retrieves new location and compares it
     */
    public final void refreshLocation() {
        // isUserOnline ends up true when the location changed. For example, it is true if the
        // stored location was null and the new one is not, or if both are set with latitudes 52.1
        // and 52.2. Equal coordinates leave it false and nothing is updated.
        boolean isUserOnline = false;

        // copy so that later changes can be detected
        Location socialLoc = getCurrentLocation();
        if (socialLoc != null) {
            socialLoc = new Location(socialLoc);
        }

        if ((userLocation == null && socialLoc != null)
                || (userLocation != null && socialLoc == null)) {
            isUserOnline = true;
        } else if (userLocation != null && socialLoc != null) {
            // Coordinates are compared exactly with !=; other Location values such as accuracy or
            // time play no part.
            isUserOnline = userLocation.getLatitude() != socialLoc.getLatitude()
                    || userLocation.getLongitude() != socialLoc.getLongitude();
        }

        // save for later use
        if (isUserOnline) {
            userLocation = socialLoc;
            // The adapter receives the same object, so the adapter and the fragment hold the same
            // location.
            usersAdapter.setLocation(userLocation);
        }
    }

    /**
     * Sets the city name shown in the top bar
     * @param location city name
     */
    public final void setUserCityName(String location) {
        // The name is kept even without a top bar so onActivityCreated can apply it later; the bar
        // is redrawn only while visible.
        userCityName = location;
        if (topBarController != null) {
            topBarController.cityName = location;
            if (isVisible()) {
                topBarController.refresh();
            }
        }
    }

    //============================================================================================
    // Listeners
    //============================================================================================

    public final void setPagerListener(BlockHandler pagerListener) {
        this.pagerListener = pagerListener;
    }

    public final void setOnFlingToLeftListener(OnFlingToLeftListener l) {
        this.flingToLeftListener = l;
    }

    public final void setBillingHelper(BillingHelper mBillingHelper) {
        // Stored for refresh, which applies it again on every call; if the buy view already exists
        // it is updated at once.
        this.billingHelper = mBillingHelper;
        if (buyVipView != null) {
            buyVipView.setBillingHelper(mBillingHelper);
            if (mBillingHelper != null) {
                buyVipView.setButtonsEnabled(mBillingHelper.isAvailable());
            }
        }
    }

    public final void setBillingChecker(Readiness billingChecker) {
        // Read by refresh and VipGate; until it is set, VipGate reports that no paid plan is
        // needed and does not show the buy view.
        this.billingChecker = billingChecker;
    }

    public final void setBvsActionListener(BvsActionListener listener) {
        bvsActionListener = listener;
        if (buyVipView != null) {
            buyVipView.tacListener = bvsActionListener;
        }
    }

    final void delayFragmentKickOff(long millis) {
        // Removing first keeps at most one kick-off queued, and each call restarts the delay. For
        // example, two calls at 0 and 400 ms, each with 500, run once at 900 ms.
        getHandler().removeCallbacks(kickOffRunnable);
        getHandler().postDelayed(kickOffRunnable, millis);
    }

    final void delayRequestNewUsersList(long millis) {
        // The list request uses the same debounce. FilterChangeListener passes 1000 after every
        // change, so changes less than a second apart end in one request a second after the last
        // one.
        getHandler().removeCallbacks(requestFirstListRunnable);
        getHandler().postDelayed(requestFirstListRunnable, millis);
    }

    /**
     * Reads the four filter values from the same source as requestUsersWithFilters and selects
     * them in the popups; nothing is written back.
     */
    private void applyFilterToPopups() {
        int userGenderPosition;
        int userAgeStartPosition;
        int userAgeEndPosition;
        int userDistancePosition;

        if (cubo.isLoggedIn()) {
            userGenderPosition = userFilterSettings.getGender();
            userAgeStartPosition = userFilterSettings.getMinAge();
            userAgeEndPosition = userFilterSettings.getMaxAge();
            userDistancePosition = userFilterSettings.getDistanceIndex();
        } else {
            final MatchPreferences preferences = getLocationStore().getMgFilters();
            userGenderPosition = preferences.gender;
            userAgeStartPosition = preferences.minAge;
            userAgeEndPosition = preferences.maxAge;
            userDistancePosition = preferences.distanceIndex;
        }

        agePopup.setSelectedAges(userAgeStartPosition, userAgeEndPosition);
        genderPopup.selectGender(userGenderPosition);
        distancePopup.selectDistance(userDistancePosition);
    }

    //============================================================================================
    // Network
    //============================================================================================

    final void requestUsersWithFilters() {
        // Without a requester no condition is built; RequestFirstListRunnable then retries on its
        // own while the fragment is visible.
        if (dataRequester == null) {
            return;
        }

        int userGenderPosition;
        int userAgeStartPosition;
        int userAgeEndPosition;
        int userDistancePosition;

        if (cubo.isLoggedIn()) {
            userGenderPosition = userFilterSettings.getGender();
            userAgeStartPosition = userFilterSettings.getMinAge();
            userAgeEndPosition = userFilterSettings.getMaxAge();
            userDistancePosition = userFilterSettings.getDistanceIndex();
        } else {
            final MatchPreferences preferences = getLocationStore().getMgFilters();
            userGenderPosition = preferences.gender;
            userAgeStartPosition = preferences.minAge;
            userAgeEndPosition = preferences.maxAge;
            userDistancePosition = preferences.distanceIndex;
        }

        // A capacity of 4 covers the most conditions added: sex, distance or country, and age.
        ArrayList<GroupCondition> filter = new ArrayList<>(4);
        // 2 = women, 1 = men, anything else = both
        if (userGenderPosition == 2) {
            filter.add(new SexFilter(Gender.WOMAN));
        } else if (userGenderPosition == 1) {
            filter.add(new SexFilter(Gender.MAN));
        }
        // The meters decide the location condition. A positive value adds a DistanceFilter, a
        // value of zero or less adds a CountryFilter only for MY_COUNTRY, and any other id adds no
        // location condition.
        SearchDistance searchDistance = SearchDistance.fromId(userDistancePosition);
        int distance = searchDistance.getMeters();
        if (distance > 0) {
            filter.add(new DistanceFilter(distance));
        } else if (searchDistance == SearchDistance.MY_COUNTRY) {
            filter.add(new CountryFilter(cubo.getCountry()));
        }
        // The age range is always added, so the condition is never empty. For example, gender 0
        // with a 0-meter distance that is not MY_COUNTRY yields an AndCondition holding only the
        // AgeFilter.
        filter.add(new AgeFilter(new Pair<>(userAgeStartPosition, userAgeEndPosition)));

        AndCondition orConditionSample = new AndCondition(filter.toArray(new GroupCondition[filter.size()]));
        // Each call hands a new condition to dataRequester; RequestFirstListRunnable calls this
        // method just before asking for a list.
        dataRequester.addItem(orConditionSample);
    }
}
