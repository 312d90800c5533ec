/*
 * Handles a left fling by selecting menu page 3 through the activity's menu callbacks and always
 * reports the fling as consumed.
 */
package com.dratanor;

final class DrawerBackListener implements OnFlingToLeftListener {

    final MainActivity activity;

    DrawerBackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onFlingToLeft() {
        activity.menuCallbacks.onPageSelected(3);
        return true;
    }
}
