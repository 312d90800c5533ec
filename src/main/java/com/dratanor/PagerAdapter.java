/*
 * Supplies the main activity's four pages, creating a fresh fragment for each position. When the
 * pager instantiates a page, the adapter keeps a reference to it and wires it to the activity's
 * listeners and billing objects. Position 0 holds one of two fragment kinds depending on login
 * state, and getFragment returns the stored reference that matches the current state.
 */
package com.dratanor;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

class PagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

	private final String TAG = PagerAdapter.class.getName();
	final MainActivity activity;
	
	public PagerAdapter(MainActivity activity, android.support.v4.app.FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	/**
	 * Each field holds the fragment last instantiated at its position; it stays null until the
	 * pager instantiates that page. Setting one of the two page-0 fields clears the other.
	 */
	private MatchGameFragment sideFragment;
	private MainTabsFragment liveFragment;
	private MeetUpFragment guestFragment;
	private RadarFragment chatFragment;
	private PostsFragment listFragment;

	
	@Override
    public final Fragment getItem(int index) {
		// Any index outside 0..3 yields null.
		LocationFragment result = null;
		if (index == 3) {
			result = new MatchGameFragment();
		} else if (index == 1) {
			result = new PostsFragment();
		} else if (index == 2) {
			result = new RadarFragment();
		} else if (index == 0) {
			// Page 0 is MainTabsFragment when logged in and MeetUpFragment for a guest.
			if (activity.account.isLoggedIn()) {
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
		return 4; 
	}
	
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
        // The superclass can return a fragment restored from saved state instead of calling
        // getItem, so page 0 may hold the kind built for an earlier login state.
        LocationFragment fragment = (LocationFragment) super.instantiateItem(container, position);
        boolean needPost = false;
        if (position == 3) {
        	sideFragment = (MatchGameFragment) fragment;
        	sideFragment.setPagerListener(activity.blockHandlerAlt);
        	sideFragment.setOnFlingToLeftListener(activity.flingListener);
        	sideFragment.setBillingChecker(activity.billingController.billingChecker);
        	sideFragment.setBillingHelper(activity.billingController.billingHelper);
        	sideFragment.setBvsActionListener(activity.billingController.bvsActionListener);
        } else if (position == 1) {
        	listFragment = (PostsFragment) fragment;
        	listFragment.setStartChatListener(activity.statusView);
            listFragment.setPostSelectListener(activity.blockHandler);
            listFragment.setFilterListener(activity.selectionListener);
            listFragment.setBillingChecker(activity.billingController.billingChecker);
            listFragment.setBillingHelper(activity.billingController.billingHelper);
            listFragment.setBvsActionListener(activity.billingController.bvsActionListener);
            listFragment.setTabListener(activity.scrollCallback);
        } else if (position == 2) {
            chatFragment = (RadarFragment) fragment;
            chatFragment.setUserSelectedListener(activity.statusView);
            chatFragment.setRadarListener(activity.blockHandler);
            chatFragment.setStateListener(activity.selectionListener);
            chatFragment.setBillingChecker(activity.billingController.billingChecker);
            chatFragment.setBillingHelper(activity.billingController.billingHelper);
            chatFragment.setBvsActionListener(activity.billingController.bvsActionListener);
        } else if (position == 0) {
        	if (fragment instanceof MainTabsFragment) {
        		liveFragment = (MainTabsFragment) fragment;
        		liveFragment.setListener(activity.pageActionCallbacks);
        		// True when the page-0 fragment does not match the current login state, for
        		// example a MainTabsFragment while logged out.
        		needPost = !activity.account.isLoggedIn();
        		guestFragment = null;
        	} else if (fragment instanceof MeetUpFragment) {
        		guestFragment = (MeetUpFragment) fragment;
        		guestFragment.setCity(activity.cityName);
        		needPost = activity.account.isLoggedIn();
        		liveFragment = null;
        		guestFragment.setScrollCallback(activity.scrollCallback);
        		guestFragment.actionListener = activity.toolbarListener;
        	} 
        	// Posting defers notifyDataSetChanged until after this instantiation; because
        	// getItemPosition reports every page as changed, page 0 is then rebuilt as the right
        	// kind.
        	if (needPost) {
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
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// Only delegates, so the stored references stay set after their page is destroyed; the
		// visibility updater checks isAdded before using one.
		super.destroyItem(container, position, object);
	}
	
	@Override
	public final int getItemPosition(Object object) {
		String s = TAG;
		String s2 = "getItemPosition() :: " + object;
		// -2 is POSITION_NONE, so every notifyDataSetChanged destroys and recreates all four
		// pages, not only page 0.
		return -2;
	}
	
	
	/**
	 * Returns null for positions outside 0..3 and for pages not yet instantiated. Page 0 follows
	 * the current login state, so right after a login change it can be null until the page is
	 * rebuilt.
	 */
	public final LocationFragment getFragment(int position) {
		LocationFragment result = null;
		if (position == 0) {
				result = activity.account.isLoggedIn() ? liveFragment : guestFragment;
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
