/*
 * Shows a pull-to-refresh grid of stream items, filled from the dispatcher's Synchronizer.
 * onActivityCreated binds the views, builds the adapter and subscription view, and fetches the
 * loader. onStart then sets the blocked-user filter, asks for items newer than the first shown,
 * and posts a delayed runnable that onStop cancels. Scrolling and pull-to-refresh go through
 * listener objects, and loadOlderItems asks for earlier items. The billing helper, action listener
 * and city may arrive before or after the views exist. Each setter stores the value and applies it
 * at once when the view is there; otherwise onActivityCreated or onStart applies it later.
 */
package com.dratanor;

import app.model.Account;
import app.model.ResultCallback;
import app.model.Synchronizer;
import app.filter.criteria.NotBlockedFilter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.k;
import com.dratanor.billing.BillingHelper;
import com.dratanor.chatlist.BuyVipSubscriptionView;
import com.dratanor.chatlist.BvsActionListener;
import com.dratanor.chatlist.LatestBestToggle;
import com.dratanor.chatlist.FooterListener;
import com.dratanor.chatlist.ItemClickListener;
import com.dratanor.chatlist.StreamAdapter;
import com.dratanor.dialog.LoadingDialog;
import com.dratanor.prefs.AnalyticsTracker;
import com.dratanor.prefs.BackStackController;
import com.dratanor.prefs.Readiness;
import com.dratanor.view.BlockHandler;

import java.util.ArrayList;

public class LivestreamFragment extends BaseFragment {

	static final String TAG = LivestreamFragment.class.getName();
	
	private String city;
	private TextView cityTextView;
	/**
	 * Separate callbacks keep results for newer items apart from results for older ones.
	 */
	ResultCallback loadCallback = new LivestreamTopLoadCallback(this), olderCallback = new LivestreamBottomLoadCallback(this);
	RelativeLayout footerBar;
	PullToRefreshGridView gridView;
	Synchronizer streamLoader;
	StreamAdapter streamAdapter;
	Readiness billingChecker;
	BuyVipSubscriptionView buyVipSubscriptionView;
	private BillingHelper billingHelper;
	long pageOffset;
	private BvsActionListener bvsActionListener;
	LoadingDialog loadingDialog;
	BlockHandler displayListener;
	
	private Runnable hideFooterRunnable = new NotifyLivestreamAdapterRunnable(this);
	private BackStackController itemCallback = new PremiumCheckHandler(this);
	private ItemClickListener itemClickListener = new DialogShowCallback(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutResources.fragment_livestream, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be a LocationActivity, since its locationStore and view ids are read
		// directly.
		final LocationActivity activity = (LocationActivity) getActivity();

		itemCallback.history = activity.locationStore;
		new LatestBestToggle((ViewGroup) activity.findViewById(ViewIds.ls_footerBarLayout1), footerListener);
		footerBar = (RelativeLayout) activity.findViewById(ViewIds.ls_relativeLayoutFpb);
		
		buyVipSubscriptionView = new BuyVipSubscriptionView((RelativeLayout) activity.findViewById(ViewIds.fragment_liveStream_buyVipSubscrLayout), activity);
		// Applies a listener or billing helper set before this view existed; the setters only
		// reach the view once it is non-null.
		buyVipSubscriptionView.tacListener = bvsActionListener;
		if(billingHelper != null)
			setBillingHelper(billingHelper);
		
		gridView = (PullToRefreshGridView) activity.findViewById(ViewIds.ls_gridView1);
		gridView.setOnRefreshListener(refreshListener);
		gridView.setOnScrollListener(onScrollListener);
				
		streamAdapter = new StreamAdapter(this, new ArrayList<>(), itemCallback, itemClickListener);
		streamAdapter.sortItems(1);
		gridView.setAdapter(streamAdapter);
		
		// onStart needs this loader, and the fragment lifecycle calls onActivityCreated before
		// onStart.
		streamLoader = getDispatcher().getDataRetriever();
		
		cityTextView = (TextView) activity.findViewById(ViewIds.ls_textViewCity);
		updateCityLabel();
		
		AnalyticsTracker.sendScreenView(getTracker(), "LivestreamScreen", true);
	}

	@Override
	public void onStart() {
		super.onStart();
		
		updateCityLabel();
		
		// The filter is set again on every start, so a login or logout between visits changes
		// which items are requested.
		updateStreamLoader();
		// The footer bar is made visible when loading starts.
		footerBar.setVisibility(View.VISIBLE);
		
		// Asks only for items newer than the newest one shown: the range starts 1 after the
		// first item's timestamp and runs to Long.MAX_VALUE, so items already in the adapter are not
		// requested again.
		streamLoader.syncRange(streamAdapter.firstItemTimestamp() + 1L, Long.MAX_VALUE, loadCallback);
		// Runs 3500 ms after start; onStop removes it so it cannot fire after the fragment stops.
		getHandler().postDelayed(hideFooterRunnable, 3500);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		getHandler().removeCallbacks(hideFooterRunnable);
		// A loading dialog left open would outlive the stopped screen, so it is closed here.
		if(loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(streamAdapter != null)
			streamAdapter.destroy();
	}
	
	@Override
	public final void refresh() {
		// Re-reads the adapter, city label and billing state, so this can be called whenever
		// outside state changes.
		super.refresh();
		
		if(streamAdapter != null)
			streamAdapter.notifyDataSetChanged();
		
		updateCityLabel();
		
		if(buyVipSubscriptionView != null) {
			buyVipSubscriptionView.setBillingHelper(billingHelper);
			if(billingHelper != null) {
				buyVipSubscriptionView.setButtonsEnabled(billingHelper.isAvailable());
				// billingChecker is read whenever a billing helper is set, so setBillingChecker
				// must be called before that happens.
				if(!billingChecker.isReady())
					buyVipSubscriptionView.setVisible(false);
			}
		}
	}
	
	@Override
	public final void onImageCacheUpdated2() {
		if(streamAdapter != null)
			streamAdapter.onImageReady();
		if(loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.onImageReady();
	}
		
	private FooterListener footerListener = new FooterListenerImpl(this);
	
	final void updateStreamLoader() {
		Account account = getDispatcher().getCurrentUser();
		// A logged-in account gets a NotBlockedFilter built from it; a logged-out one gets null in
		// its place.
		if(account.isLoggedIn())
			streamLoader.addSyncItem(new NotBlockedFilter(account));
		else
			streamLoader.addSyncItem(null);
	}
	
	private k refreshListener = new PullToRefreshListener(this);
	
	private AbsListView.OnScrollListener onScrollListener = new InfiniteScrollListener(this);

	public final void setCity(String city) {
		this.city = city;
		// When the fragment is hidden only the field changes; onStart and refresh write the label
		// later.
		if(isVisible())
			updateCityLabel();
	}
	
	public final void setDisplayListener(BlockHandler displayListener) {
		this.displayListener = displayListener;
	}
	
	public final void setBillingHelper(BillingHelper billingHelper) {
		this.billingHelper = billingHelper;
		if(buyVipSubscriptionView != null) {
			buyVipSubscriptionView.setBillingHelper(billingHelper);
			// With a null helper, the view still receives null but its buttons keep their current
			// enabled state.
			if(billingHelper != null)
				buyVipSubscriptionView.setButtonsEnabled(billingHelper.isAvailable());
		}
	}
	
	public final void setBillingChecker(Readiness billingChecker) {
		this.billingChecker = billingChecker;
	}

	public final void setBvsActionListener(BvsActionListener bvsActionListener) {
		this.bvsActionListener = bvsActionListener;
		if(buyVipSubscriptionView != null)
			buyVipSubscriptionView.tacListener = this.bvsActionListener;
	}
	
	private void updateCityLabel() {
		// getString needs the fragment attached, and the view exists only after onActivityCreated,
		// so early calls do nothing.
		if(isAdded() && cityTextView != null) {
			if(city != null && city.length() > 0) {
				// A non-empty city is put into the livestream_city format string; a null or empty
				// city clears the label.
				String cityLabelText = String.format(getString(StringRes.livestream_city), city);
				cityTextView.setText(cityLabelText);
			} else {
				cityTextView.setText("");
			}
		}
	}

	// Requests the items older than the ones currently shown
	static void loadOlderItems(LivestreamFragment fragment) {
		// The footer is shown again for the older-items request, just as onStart does for newer
		// items.
		fragment.footerBar.setVisibility(View.VISIBLE);
		// The range runs from just above the last shown item's timestamp down to Long.MIN_VALUE, so results
		// arrive through olderCallback rather than loadCallback.
		fragment.streamLoader.syncRange(fragment.streamAdapter.lastItemTimestamp() + 1L, Long.MIN_VALUE, fragment.olderCallback);
	}
}
