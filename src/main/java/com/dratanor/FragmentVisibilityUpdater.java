/*
 * Tells each page fragment whether it should refresh as the shown page. Only the selected page
 * gets a throttled refresh with true, and only when it is attached and visible and the activity is
 * not finishing. Every other existing page gets false.
 */
package com.dratanor;

final class FragmentVisibilityUpdater  implements Runnable {
	
	final MainActivity activity;
	private int selectedIndex;

	/**
	 * Guards both the selected index and a whole pass, so a pass uses a single index throughout
	 * and setSelectedIndex waits until a running pass ends.
	 */
	private final Object lock;
	
	public FragmentVisibilityUpdater(MainActivity activity) {
		this.activity = activity;
        lock = new Object();
	}

	@Override
	public final void run() {
            synchronized (lock) {
                    for (int i = 0; i < activity.pagerAdapter.getCount(); i++ ) {
                            LocationFragment fragment = activity.pagerAdapter.getFragment(i);
                            if (i == selectedIndex) {
                                    boolean shouldBeVisible = (fragment != null) && (fragment.isAdded()) && (fragment.isVisible()) && (!activity.isFinishing() );
                                    
                                    if (shouldBeVisible) {
                                            fragment.refreshThrottled(true);
                                    }
                            } else if (fragment != null) {
                                    fragment.refreshThrottled(false);
                            }
                    }
            }			
	}

	public final void setSelectedIndex(int index) {
		synchronized (lock) {
				selectedIndex = index;
		}
		
	}
}
