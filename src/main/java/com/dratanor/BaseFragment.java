package com.dratanor;

/*
 * Base of the fragments shown as pages and steps of the screens
 */
public abstract class BaseFragment extends LocationFragment {

	/*
	 * Told whether the fragment's page is the one shown; override if you need to
	 */
	public void onViewPagerVisible(boolean isVisible) {}

}
