/*
 * Keeps the action bar selection, the right menu's delayed refresh and analytics events in step
 * with the main activity's two side drawers. Opening one drawer closes the other. Closing a drawer
 * restores the current page's selection.
 */
package com.dratanor;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.dratanor.prefs.AnalyticsTracker;

final class DrawerStateListener extends DrawerLayout.SimpleDrawerListener {

	
	final MainActivity activity;
	
	DrawerStateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDrawerClosed(View drawerView) {
		// Action bar items are offset by one from pager pages, so page 2 selects item 3. Item 0
		// marks the left drawer and item 5 the right drawer.
		activity.actionBarController.selectItem(activity.lastOpenedFragment + 1);
		// Cancels the refresh posted when the right drawer opened, so it does not run after the
		// drawer has closed.
		activity.handler.removeCallbacks(activity.refreshTask);
		AnalyticsTracker.sendEvent(activity.tracker, "SideMenus", "MenuClosed");
	}
	
	@Override
	public final void onDrawerOpened(View drawerView) {
		if (activity.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			if (activity.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
				activity.drawerLayout.closeDrawer(Gravity.RIGHT);
			}
			activity.actionBarController.selectItem(0);
			activity.leftMenu.setCityName(activity.cityName);
			AnalyticsTracker.sendEvent(activity.tracker, "SideMenus", "LeftMenuOpened");
		} else if (activity.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			if (activity.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				activity.drawerLayout.closeDrawer(Gravity.LEFT);
			}
			// Removing before posting leaves only one refresh pending, and it runs 800 ms after
			// the latest opening.
			activity.handler.removeCallbacks(activity.refreshTask);
			activity.handler.postDelayed(activity.refreshTask, 800);
			activity.actionBarController.selectItem(5);
			activity.rightMenu.loadFavorites();
			AnalyticsTracker.sendEvent(activity.tracker, "SideMenus", "RightMenuOpened");
		}
	}
}
