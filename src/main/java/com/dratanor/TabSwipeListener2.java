/*
 * Turns horizontal flings on the profile into tab changes, keeping the tab index between 0 and 2.
 */
package com.dratanor;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TabSwipeListener2 extends GestureDetector.SimpleOnGestureListener {
  final OthersProfileFragment fragment;

  TabSwipeListener2(OthersProfileFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    // Flings with more than 250 pixels of vertical travel are ignored.
    if (e1 != null && e2 != null && !(Math.abs(e1.getY() - e2.getY()) > 250)) {
      // A leftward drag over 120 pixels at a speed above 200 moves one tab back; x from 400 to 250
      // goes from tab 1 to tab 0.
      if(e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
        if (fragment.tabHost.getCurrentTab() > 0) {
          fragment.tabHost.setCurrentTab(fragment.tabHost.getCurrentTab() - 1);
        }
      } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
        if (fragment.tabHost.getCurrentTab() < 2) {
          fragment.tabHost.setCurrentTab(fragment.tabHost.getCurrentTab() + 1);
        }
      }
    }
    // Returns false, so the fling is never reported as consumed.
    return false;
  }
}
