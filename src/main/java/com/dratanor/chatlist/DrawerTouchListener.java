/*
 * Consumes touches on the sliding drawer while it is open and closes it with animation; when it is
 * closed, returning false lets the touch continue normally.
 */
package com.dratanor.chatlist;

import android.view.MotionEvent;
import android.view.View;

final class DrawerTouchListener implements View.OnTouchListener {
    final UserDrawerController drawer;

    DrawerTouchListener(UserDrawerController userDrawerController) {
        drawer = userDrawerController;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        if (drawer.slidingDrawer.isOpened()) {
            drawer.slidingDrawer.animateClose();
            return true;
        }
        
        return false;
    }
}
