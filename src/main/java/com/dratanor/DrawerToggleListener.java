package com.dratanor;

import com.dratanor.chatlist.MenuCallbacks;

final class DrawerToggleListener implements MenuCallbacks {

    final MainActivity activity;

    DrawerToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * A second press while drawer 3 is open or moving closes drawers; otherwise drawer 5 is closed
     * before 3 opens.
     */
    @Override
    public void onProfileOpened() {
        if (activity.drawer.s(3) || activity.drawer.t(3)) {
            activity.drawer.an();
        } else {
            if (activity.drawer.s(5) || activity.drawer.t(5)) {
                activity.drawer.r(5);
            }
            activity.drawer.q(3);
        }
    }

    @Override
    public void onPageSelected(int page) {
        activity.drawer.an();
        // Menu pages are 1-based while pager items are 0-based: page 1 selects item 0.
        activity.currentPage = page - 1;
        activity.viewPager.setCurrentItem$2563266(page - 1);
    }

    /**
     * Mirror of onProfileOpened with drawers 5 and 3 swapped.
     */
    @Override
    public void onChatOpened() {
        if (activity.drawer.s(5) || activity.drawer.t(5)) {
            activity.drawer.an();
        } else {
            if (activity.drawer.s(3) || activity.drawer.t(3)) {
                activity.drawer.r(3);
            }
            activity.drawer.q(5);
        }
    }
}
