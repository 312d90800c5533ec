package com.dratanor;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

class PagerAdapter extends android.support.v4.app.s {

	private final String TAG = PagerAdapter.class.getName();
	final MainActivity activity;
	
	public PagerAdapter(MainActivity activity, android.support.v4.app.m fm) {
		super(fm);
		this.activity = activity;
	}

	private MatchGameFragment sideFragment;
	private MainTabsFragment liveFragment;
	private MeetUpFragment guestFragment;
	private RadarFragment chatFragment;
	private PostsFragment listFragment;

	
	@Override
    public final Fragment f(int index) {
		BasePageFragment result = null;
		if (index == 3) {
			result = new MatchGameFragment();
		} else if (index == 1) {
			result = new PostsFragment();
		} else if (index == 2) {
			result = new RadarFragment();
		} else if (index == 0) {
			if (activity.cubo.isLoggedIn()) {
				result = new MainTabsFragment();
			} else {
				result = new MeetUpFragment();
			}
		}
		String s = TAG;
		String s2 = "getItem() :: " + index + " -> " + result;
		return result;
    }
    
	@Override
	public final int getCount() { 
		// Fixed at four pages; it must match the indices in the create and lookup methods.
		return 4; 
	}
	
	@Override
	public final Object a(ViewGroup container, int position) {
        // The parent may return an existing fragment, so listeners are set again on every call.
        BasePageFragment fragment = (BasePageFragment) super.a(container, position);
        boolean needPost = false;
        if (position == 3) {
        	sideFragment = (MatchGameFragment) fragment;
        	sideFragment.setMatchGameListener(activity.matchGameListener);
        	sideFragment.setOnFlingToLeftListener(activity.onFlingToLeftListener);
        	sideFragment.setBillingChecker(activity.billing.billingChecker);
        	sideFragment.setBillingHelper(activity.billing.billingHelper);
        	sideFragment.setBvsActionListener(activity.billing.bvsActionListener);
        } else if (position == 1) {
        	listFragment = (PostsFragment) fragment;
        	listFragment.setStartChatListener(activity.startChatListener);
            listFragment.setPostSelectListener(activity.selectionListener);
            listFragment.setFilterListener(activity.filterListener);
            listFragment.setBillingChecker(activity.billing.billingChecker);
            listFragment.setBillingHelper(activity.billing.billingHelper);
            listFragment.setBvsActionListener(activity.billing.bvsActionListener);
            listFragment.setTabListener(activity.tabListener);
        } else if (position == 2) {
            chatFragment = (RadarFragment) fragment;
            chatFragment.setUserSelectedListener(activity.startChatListener);
            chatFragment.setRadarListener(activity.selectionListener);
            chatFragment.setStateListener(activity.filterListener);
            chatFragment.setBillingChecker(activity.billing.billingChecker);
            chatFragment.setBillingHelper(activity.billing.billingHelper);
            chatFragment.setBvsActionListener(activity.billing.bvsActionListener);
        } else if (position == 0) {
        	if (fragment instanceof MainTabsFragment) {
        		liveFragment = (MainTabsFragment) fragment;
        		liveFragment.setLiveTabsListener(activity.liveTabsListener);
        		// If the stored page 0 fragment no longer fits the login state, a refresh is
        		// posted so the pager replaces it.
        		needPost = !activity.cubo.isLoggedIn();
        		// Only one page 0 reference is kept, so the lookup cannot return the fragment of
        		// the other state.
        		guestFragment = null;
        	} else if (fragment instanceof MeetUpFragment) {
        		guestFragment = (MeetUpFragment) fragment;
        		guestFragment.setCity(activity.city);
        		needPost = activity.cubo.isLoggedIn();
        		liveFragment = null;
        		guestFragment.setScrollCallback(activity.tabListener);
        	} 
        	if (needPost) {
        		// Posted rather than run directly, as the adapter must not be changed during
        		// instantiation.
        		container.post(new NotifyAdapterTask(this));
        	}
        }
        String s = TAG;
        StringBuilder stringbuilder;
        stringbuilder = new StringBuilder("instantiateItem() :: ").append(container).append(", ").append(position).append(" --> ").append(fragment);
        String s2 = stringbuilder.toString();
        return fragment;
    }
	
	@Override
	public final void a(ViewGroup container, int position, Object object) {
		super.a(container, position, object);
	}
	
	@Override
	public final int e(Object object) {
		String s = TAG;
		String s2 = "getItemPosition() :: " + object;
		return -2;
	}
	
	
	/**
	 * Returns the last instantiated fragment at a position, or null before creation or outside 0
	 * to 3.
	 */
	public final BasePageFragment getFragment(int position) {
		BasePageFragment result = null;
		if (position == 0) {
				// Page 0 follows the current login state, so it may be null right after a login
				// change until the page is rebuilt.
				result = activity.cubo.isLoggedIn() ? liveFragment : guestFragment;
		} else if (position == 1) {
				result = listFragment;
		} else if (position == 2) {
				result = chatFragment;
		} else if (position == 3) {
			result = sideFragment;
		}
		return result;
	}
	
	public final MatchGameFragment getSideFragment() {
		return sideFragment;
	}
	
	public final MainTabsFragment getLiveFragment() {
		return liveFragment;
	}

	public final MeetUpFragment getGuestFragment() {
		return guestFragment;
	}
	
	public final RadarFragment getChatFragment() {
		return chatFragment;
	}
	
	public final PostsFragment getListFragment() {
		return listFragment;
	}
}
