/*
 * Shows another member's profile and pages through the member's posts and pictures. showProfile
 * stores the member and posts loadProfileTask. showUser rebuilds the adapters, filters the posts
 * source and the picture retriever by the member's getCreatedTime value, and starts the first
 * loads. Each kind of load is guarded by its flag: refreshNews and loadMoreNews set postsLoading
 * or newsLoading, and onPostsLoaded and onNewsLoaded clear them. Views come from the host activity
 * in onActivityCreated, so showUser depends on that having run; the store listener is held from
 * onStart to onStop, and tasks and adapters are released in onDestroy.
 */
package com.dratanor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import app.filter.criteria.UserIdFilter;
import app.model.Listener;
import app.model.Repository;
import app.model.ResultCallback;
import app.model.Synchronizer;
import app.model.UserEntity;

import com.dratanor.billing.BillingHelper;
import com.dratanor.chatlist.BuyVipSubscriptionView;
import com.dratanor.chatlist.BvsActionListener;
import com.dratanor.chatlist.ItemClickListener;
import com.dratanor.chatlist.NewsListAdapter;
import com.dratanor.chatlist.OtherProfileActionListener;
import com.dratanor.chatlist.OtherProfileView;
import com.dratanor.chatlist.PostListAdapter2;
import com.dratanor.chatlist.ProfilePictureAdapter;
import com.dratanor.dialog.LoadingDialog;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.BitmapUtils;
import com.dratanor.prefs.Readiness;
import com.dratanor.view.BlurCallback;
import com.dratanor.view.StatusView;

import java.util.ArrayList;

/**
 * Another member's profile, hosted by OthersProfileActivity: the details box with the quick
 * buttons on top, and three tabs for the member's posts, photos and news (posts and pictures by
 * time). Helper classes in this package reach its package-private fields directly.
 */
public class OthersProfileFragment extends BaseFragment {

	/** The member shown; set by showProfile. */
	UserEntity user;
	/** Distances count from the selected city instead of the device location when set. */
	private boolean useRoamingLocation;

	/** Told when the chat button or a post's author is tapped. */
	StatusView photoListener;
	/** Shows the member's picture blurred behind the screen. */
	private BlurCallback headerView;
	/**
	 * When set and not ready, refresh hides the VIP purchase view.
	 */
	Readiness billingChecker;
	/**
	 * Kept so that refresh can hand it to buyVipHelper, which only exists after onActivityCreated.
	 */
	private BillingHelper billingHelper;
	/**
	 * May be set before buyVipHelper exists; onActivityCreated then passes it on.
	 */
	private BvsActionListener bvsActionListener;
	BuyVipSubscriptionView buyVipHelper;

	OtherProfileView profileView;
	TabHost tabHost;
	TabWidget tabWidget;
	GestureDetector gestureDetector;
	private ViewGroup topUserBox;
	private ListView postsListView;
	private ListView newsListView;
	/**
	 * Replaced by showUser for each member, and the old adapter is destroyed first.
	 */
	PostListAdapter2 postsAdapter;
	NewsListAdapter newsAdapter;
	private ProfilePictureAdapter photosAdapter;
	LoadingDialog progressDialog;
	private AlertDialog confirmDialog;

	/** A load of each kind runs at a time; cleared when its result was applied. */
	boolean postsLoading;
	/**
	 * Guards the pictures range sync the way postsLoading guards posts requests.
	 */
	boolean newsLoading;

	/** Waits for the tabs' layout, then shows the member. */
	Runnable loadProfileTask = new ProfileScrollTask(this);
	/**
	 * Posted by onImageCacheUpdated2 and removed in onDestroy.
	 */
	private Runnable newsNotifyTask = new ProfileAdapterNotifyTask(this);
	/**
	 * Registered with the user cache in onStart and removed in onStop.
	 */
	private Listener storeListener = new ProfileAdapterRefresher(this);
	/**
	 * Passed to every posts request made by refreshNews and loadMoreNews.
	 */
	private ResultCallback postsCallback = new ProfileListCallback(this);
	/**
	 * Passed to the pictures range sync in loadMoreNews.
	 */
	private ResultCallback newsCallback = new ProfileStatusCallback(this);
	/**
	 * Its history is set to the host's location store in onActivityCreated, before the views that
	 * receive this checker are built.
	 */
	private BackStackController accessChecker = new ProfileAccessChecker(this);
	private OtherProfileActionListener actionListener = new ProfileActionListener(this);
	private StatusView itemClickForwarder = new ProfileItemClickForwarder(this);
	private ItemClickListener newsItemListener = new ProfileSelectionDialogListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(LayoutResources.fragment_others_profile, container, false);
	}

	/**
	 * Views are looked up on the host activity, so this runs after the activity has its content.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LocationActivity hostActivity = (LocationActivity) getActivity();
		// Set here, before profileView and the adapters are built with this checker.
		accessChecker.history = hostActivity.locationStore;

		topUserBox = (ViewGroup) hostActivity.findViewById(ViewIds.fragment_othersProfile_topUserBox);
		profileView = new OtherProfileView(this, topUserBox, this, accessChecker, getListenerRegistry(), getHandler(), actionListener);
		buyVipHelper = new BuyVipSubscriptionView((RelativeLayout) hostActivity.findViewById(ViewIds.fragment_othersProfile_buyVipSubscrLayout), hostActivity);
		// Applies a listener given through setBvsActionListener before this view existed.
		buyVipHelper.tacListener = bvsActionListener;

		tabHost = (TabHost) hostActivity.findViewById(android.R.id.tabhost);
		// setup() must be called before tabs are added when the TabHost is found by id rather than
		// hosted by a TabActivity.
		tabHost.setup();
		tabWidget = tabHost.getTabWidget();
		// The second tab's content is the pictures grid (ViewIds.tab2), shown under the
		// tab_about_me title.
		addTab("posts", ViewIds.tab1, StringRes.tab_posts);
		addTab("photos", ViewIds.tab2, StringRes.tab_about_me);
		addTab("news", ViewIds.tab3, StringRes.tab_news);

		postsListView = (ListView) hostActivity.findViewById(ViewIds.tab1_listView);
		postsListView.setOnScrollListener(new ProfileScrollListener(this));
		newsListView = (ListView) hostActivity.findViewById(ViewIds.tab3_listView);
		newsListView.setOnScrollListener(new ProfileLoadMoreListener(this));
		GridView photosGrid = (GridView) hostActivity.findViewById(ViewIds.tab2);
		// Starts empty; showUser fills it from the member's tags.
		photosAdapter = new ProfilePictureAdapter(hostActivity, new ArrayList<CharSequence>(), getHandler(), getListenerRegistry(), true);
		photosGrid.setAdapter(photosAdapter);

		// Sideways flings on any tab's content move between the tabs.
		gestureDetector = new GestureDetector(hostActivity, new TabSwipeListener2(this));
		View.OnTouchListener touchListener = new ProfileTouchListener(this);
		postsListView.setOnTouchListener(touchListener);
		newsListView.setOnTouchListener(touchListener);
		photosGrid.setOnTouchListener(touchListener);
	}

	private void addTab(String tag, int contentId, int titleId) {
		TabHost.TabSpec tab = tabHost.newTabSpec(tag);
		tab.setContent(contentId);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating against tabWidget with attachToRoot false gives the indicator the widget's
		// layout params without adding it to the widget; addTab adds it.
		View indicator = inflater.inflate(LayoutResources.tab_indicator_holo, tabWidget, false);
		((TextView) indicator.findViewById(android.R.id.title)).setText(getText(titleId));
		tab.setIndicator(indicator);
		tabHost.addTab(tab);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with the removal in onStop, so the listener is registered only while the fragment
		// is started.
		getDispatcher().getUserCache().addStoreListener(storeListener);
	}

	@Override
	public void onStop() {
		getDispatcher().getUserCache().removeStoreListener(storeListener);
		// Both dialogs are closed on stop so that neither stays shown while the fragment is
		// stopped.
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Pending tasks are removed so they do not run after destruction; each adapter may be null
		// if it was never built.
		getHandler().removeCallbacks(loadProfileTask);
		getHandler().removeCallbacks(newsNotifyTask);
		if (postsAdapter != null) {
			postsAdapter.destroy();
		}
		if (newsAdapter != null) {
			newsAdapter.destroy();
		}
		if (photosAdapter != null) {
			photosAdapter.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Shows the member once the tabs are laid out; runs again each time the screen returns.
	 */
	public final void showProfile(UserEntity user, boolean useRoamingLocation) {
		this.user = user;
		this.useRoamingLocation = useRoamingLocation;
		// Removing first means repeated calls before the task runs leave one pending load, which
		// uses the newest member and flag.
		getHandler().removeCallbacks(loadProfileTask);
		getHandler().post(loadProfileTask);
	}

	/**
	 * Binds the member to the details box and fresh lists, and loads the member's posts and
	 * pictures.
	 */
	static void showUser(OthersProfileFragment fragment, UserEntity user) {
		// Worked out once and shared by the details box and both new adapters.
		Location location = fragment.getProfileLocation();
		fragment.profileView.setUser(user);
		fragment.profileView.setLocation(location);
		if (fragment.headerView != null) {
			// A view's height is 0 before layout, so this relies on the box having been laid out.
			fragment.headerView.showPicture(user.getDescription(), fragment.topUserBox.getHeight());
		}
		// The grid is emptied even when the member has no tags, so a previous member's pictures do
		// not remain.
		fragment.photosAdapter.clear();
		if (user.getTags() != null) {
			fragment.photosAdapter.addPictures(user.getTags());
		}

		// Old adapters are destroyed before they are replaced, as onDestroy does with the current
		// ones.
		if (fragment.postsAdapter != null) {
			fragment.postsAdapter.destroy();
		}
		if (fragment.newsAdapter != null) {
			fragment.newsAdapter.destroy();
		}
		fragment.postsAdapter = new PostListAdapter2(fragment, new ArrayList(), fragment.getHandler(), fragment,
				fragment.accessChecker, fragment.getListenerRegistry(), location, fragment.getDisplayHelper(),
				fragment.itemClickForwarder, BitmapUtils.decodeResource(fragment.getResources(), DrawableRes.photo_placeholder));
		fragment.postsListView.setAdapter(fragment.postsAdapter);
		fragment.newsAdapter = new NewsListAdapter(fragment, new ArrayList(), fragment, fragment.accessChecker,
				fragment.getDisplayHelper(), fragment.itemClickForwarder, fragment.newsItemListener, location);
		fragment.newsListView.setAdapter(fragment.newsAdapter);

		// Only the member's own posts and pictures are asked for.
		fragment.getPostsSource().add(new UserIdFilter(user.getCreatedTime()));
		// Clearing the flags lets the first loads below start even if a request for an earlier
		// member is still outstanding.
		fragment.postsLoading = false;
		fragment.newsLoading = false;
		// refreshNews asks for posts up to now; loadMoreNews then skips posts, because
		// postsLoading is set and the adapter is empty, and starts only the pictures sync.
		refreshNews(fragment);
		loadMoreNews(fragment);
		fragment.refresh();
	}

	/** The member's newest posts. */
	static void refreshNews(OthersProfileFragment fragment) {
		// Ignored before a member is shown or while a posts request is outstanding; countById is
		// given the current time.
		if (fragment.user != null && !fragment.postsLoading) {
			fragment.postsLoading = true;
			fragment.getPostsSource().countById(System.currentTimeMillis(), fragment.postsCallback);
		}
	}

	/** The member's posts older than the last one shown, and pictures older than the oldest one. */
	static void loadMoreNews(OthersProfileFragment fragment) {
		if (fragment.user == null) {
			return;
		}
		// An empty adapter has no last post time to page from, so only refreshNews can start posts
		// then.
		if (!fragment.postsLoading && fragment.postsAdapter.getCount() > 0) {
			fragment.postsLoading = true;
			fragment.getPostsSource().countById(fragment.postsAdapter.lastPostTime(), fragment.postsCallback);
		}
		if (!fragment.newsLoading) {
			fragment.newsLoading = true;
			long oldest = fragment.newsAdapter.getMinTimestamp();
			Synchronizer pictures = fragment.getDispatcher().getDataRetriever();
			// The member filter is added on each call, before each range sync.
			pictures.addSyncItem(new UserIdFilter(fragment.user.getCreatedTime()));
			// Long.MAX_VALUE from getMinTimestamp is taken as no pictures yet, so the range starts
			// now; otherwise it starts 1000 ms before the oldest picture, e.g. 1,000,000 gives
			// 999,000.
			pictures.syncRange(oldest == Long.MAX_VALUE ? System.currentTimeMillis() : oldest - 1000L, 0L, fragment.newsCallback);
		}
	}

	/**
	 * Clears the flag so that the next refresh or scroll can start another posts request.
	 */
	static void onPostsLoaded(OthersProfileFragment fragment) {
		fragment.postsLoading = false;
	}

	/**
	 * Clears the flag so that loadMoreNews can start another pictures sync.
	 */
	static void onNewsLoaded(OthersProfileFragment fragment) {
		fragment.newsLoading = false;
	}

	private Repository getPostsSource() {
		// Posts are looked up under the member's getCreatedTime value as text, the same value the
		// member filters use; user must be set.
		return getDispatcher().getPostsBO(String.valueOf(user.getCreatedTime()));
	}

	/** The selected city's position when asked for, else the device's. */
	private Location getProfileLocation() {
		if (useRoamingLocation) {
			// The provider name is only a label on the built Location.
			Location location = new Location("Google Places API");
			location.setLatitude(getLocationStore().getLatitude());
			location.setLongitude(getLocationStore().getLongitude());
			return location;
		}
		return getCurrentLocation();
	}

	final void showConfirmDialog(String message, DialogInterface.OnClickListener clickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(StringRes.chat_fragment_confirmation_dialog_title);
		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setPositiveButton(StringRes.yes, clickListener);
		// A null listener on the No button just closes the dialog.
		builder.setNegativeButton(StringRes.no, null);
		// A dialog still showing is closed before the new one takes its place in confirmDialog, so
		// onStop can reach and dismiss the current one.
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		confirmDialog = builder.create();
		confirmDialog.show();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		profileView.quickButtonsView.populateContextMenu(menu, v);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Items the quick buttons view does not handle fall through to the superclass.
		return profileView.quickButtonsView.onContextItemSelected(item) || super.onContextItemSelected(item);
	}

	@Override
	public void refresh() {
		super.refresh();
		// Skipped while the fragment is hidden or before onActivityCreated has built the profile
		// view.
		if (isVisible() && profileView != null) {
			profileView.refresh();
			if (buyVipHelper != null) {
				buyVipHelper.setBillingHelper(billingHelper);
				// The purchase view is hidden only when a checker is set and reports it is not
				// ready.
				if (billingChecker != null && !billingChecker.isReady()) {
					buyVipHelper.setVisible(false);
				}
			}
		}
	}

	@Override
	public void onImageCacheUpdated2() {
		if (profileView != null) {
			profileView.onImageReady();
		}
		if (postsAdapter != null) {
			postsAdapter.onImageReady();
		}
		if (photosAdapter != null) {
			photosAdapter.onImageReady();
		}
		// The news list is updated through a posted task, while the other views are told directly.
		getHandler().post(newsNotifyTask);
	}

	public final void setHeaderView(BlurCallback headerView) {
		this.headerView = headerView;
	}

	public final void setPhotoListener(StatusView photoListener) {
		this.photoListener = photoListener;
	}

	public final void setBillingChecker(Readiness billingChecker) {
		this.billingChecker = billingChecker;
	}

	public final void setBillingHelper(BillingHelper billingHelper) {
		this.billingHelper = billingHelper;
		// If the purchase view is not built yet, refresh passes the stored helper on later.
		if (buyVipHelper != null) {
			buyVipHelper.setBillingHelper(billingHelper);
		}
	}

	public final void setBvsActionListener(BvsActionListener bvsActionListener) {
		this.bvsActionListener = bvsActionListener;
		// Before onActivityCreated the listener is only stored; that method passes it on.
		if (buyVipHelper != null) {
			buyVipHelper.tacListener = bvsActionListener;
		}
	}
}
