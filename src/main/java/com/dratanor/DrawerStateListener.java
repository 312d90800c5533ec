package com.dratanor;

import android.support.v4.widget.e;
import android.view.Gravity;

import com.dratanor.prefs.AnalyticsTracker;

final class DrawerStateListener extends e {

	
	final MainActivity activity;
	
	DrawerStateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void as() {
		activity.tabIndicator.setSelectedTab(activity.currentPage + 1);
		// Cancels a pending right-menu refresh so it cannot run after the drawer has closed.
		activity.handler.removeCallbacks(activity.rightMenuTask);
		AnalyticsTracker.trackEvent(activity.tracker, "SideMenus", "MenuClosed");
	}
	
	@Override
	public final void ar() {
		// Only one drawer stays open: opening one side closes the other.
		if (activity.drawerLayout.s(Gravity.LEFT)) {
			if (activity.drawerLayout.s(Gravity.RIGHT)) {
				activity.drawerLayout.r(Gravity.RIGHT);
			}
			activity.tabIndicator.setSelectedTab(0);
			activity.leftMenu.setCity(activity.city);
			AnalyticsTracker.trackEvent(activity.tracker, "SideMenus", "LeftMenuOpened");
		} else if (activity.drawerLayout.s(Gravity.RIGHT)) {
			if (activity.drawerLayout.s(Gravity.LEFT)) {
				activity.drawerLayout.r(Gravity.LEFT);
			}
			activity.handler.removeCallbacks(activity.rightMenuTask);
			// The right-menu task is reposted so repeated opens yield one run, 800 ms after the
			// last open.
			activity.handler.postDelayed(activity.rightMenuTask, 800);
			// Tab 5 marks the right menu, past the page tabs.
			activity.tabIndicator.setSelectedTab(5);
			activity.rightMenu.onOpened();
			AnalyticsTracker.trackEvent(activity.tracker, "SideMenus", "RightMenuOpened");
		}
	}
}
