/*
 * Drives the main activity's two drawers, identified by the values 3 and 5, and its pager from
 * menu callbacks. onProfileOpened and onChatOpened each toggle one drawer and close the other one
 * first, so only one is open at a time. onPageSelected closes both and maps the 1-based page
 * number to a 0-based pager index.
 */
package com.dratanor;

import com.dratanor.chatlist.MenuCallbacks;

final class DrawerToggleListener implements MenuCallbacks {

    final MainActivity activity;

    DrawerToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProfileOpened() {
        // A drawer that is still sliding counts as visible, so a tap during its animation closes
        // it instead of reopening it.
        if (activity.drawerLayout.isDrawerOpen(3) || activity.drawerLayout.isDrawerVisible(3)) {
            activity.drawerLayout.closeDrawers();
        } else {
            if (activity.drawerLayout.isDrawerOpen(5) || activity.drawerLayout.isDrawerVisible(5)) {
                activity.drawerLayout.closeDrawer(5);
            }
            activity.drawerLayout.openDrawer(3);
        }
    }

    @Override
    public void onPageSelected(int page) {
        activity.drawerLayout.closeDrawers();
        // Page 3 becomes pager item 2, and lastOpenedFragment is stored 0-based to match the
        // pager.
        activity.lastOpenedFragment = page - 1;
        activity.pager.setCurrentItem(page - 1);
    }

    @Override
    public void onChatOpened() {
        if (activity.drawerLayout.isDrawerOpen(5) || activity.drawerLayout.isDrawerVisible(5)) {
            activity.drawerLayout.closeDrawers();
        } else {
            if (activity.drawerLayout.isDrawerOpen(3) || activity.drawerLayout.isDrawerVisible(3)) {
                activity.drawerLayout.closeDrawer(3);
            }
            activity.drawerLayout.openDrawer(5);
        }
    }
}
