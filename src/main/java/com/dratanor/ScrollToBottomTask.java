/*
 * Runnable that loads profile data once the scroll view has a positive bottom, meaning it has been
 * laid out. Otherwise it reposts refreshRunnable after 50 ms.
 */
package com.dratanor;

final class ScrollToBottomTask implements Runnable {

    final MainTabsFragment owner;

    ScrollToBottomTask(MainTabsFragment tabsFragment) {
        this.owner = tabsFragment;
    }

    @Override
    public final void run() {
        if (owner.scrollView.getBottom() > 0) {
            MainTabsFragment.loadProfileData(owner);
        } else {
            owner.getHandler().postDelayed(owner.refreshRunnable, 50);
        }
    }
}
