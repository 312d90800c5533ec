/*
 * Gesture listener that turns horizontal flings into tab changes across three tabs. onFling always
 * returns false, so the fling is still reported as not consumed.
 */
package com.dratanor;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TabSwipeListener extends GestureDetector.SimpleOnGestureListener {

    final MainTabsFragment owner;

    TabSwipeListener(MainTabsFragment tabsFragment, byte next) {
		this(tabsFragment);
    }

	private TabSwipeListener(MainTabsFragment tabsFragment) {
        this.owner = tabsFragment;
    }

    @Override
    public final boolean onFling(MotionEvent start, MotionEvent finish, float velocityX, float velocityY) {
        if (start == null || finish == null) {
            return false;
        }
        // Flings that drift more than 250 px vertically are ignored as not horizontal.
        if (Math.abs(start.getY() - finish.getY()) > 250.0f) {
            return false;
        }
        int fIndex;
        // A leftward fling of more than 120 px at more than 200 px/s selects the previous tab, and
        // a rightward one selects the next, kept within 0..2. For example, start x 400 and end x
        // 250 on tab 1 moves to tab 0.
        if ((start.getX() - finish.getX()) > 120.0f && Math.abs(velocityX) > 200.0f) {
            fIndex = owner.tabHost.getCurrentTab();
            if (owner.tabHost.getCurrentTab() > 0) {
                owner.tabHost.setCurrentTab(fIndex - 1);
            }
        } else if ((finish.getX() - start.getX()) <= 120.0f || Math.abs(velocityX) <= 200.0f) {
            return false;
        } else {
            fIndex = owner.tabHost.getCurrentTab();
            if (owner.tabHost.getCurrentTab() < 2) {
                owner.tabHost.setCurrentTab(fIndex + 1);
            }
        }
        return false;
    }
}
