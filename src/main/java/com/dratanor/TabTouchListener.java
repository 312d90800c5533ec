/*
 * Touch listener that passes each event to the fragment's gesture detector and returns the
 * detector's result as its consumed flag.
 */
package com.dratanor;

import android.view.MotionEvent;
import android.view.View;

final class TabTouchListener implements View.OnTouchListener {

    final MainTabsFragment owner;

    TabTouchListener(MainTabsFragment tabsFragment) {
        this.owner = tabsFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return owner.gestureDetector.onTouchEvent(motionEvent);
    }
}
