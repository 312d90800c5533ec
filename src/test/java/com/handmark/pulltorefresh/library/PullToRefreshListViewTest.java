/*
 * Checks the pull-to-refresh gesture of a PullToRefreshListView holding three rows under
 * Robolectric by counting calls to its refresh listener. A 30-pixel drag gives none and a
 * 300-pixel drag gives one. A second long drag before view.iQ() adds none, and a long drag after
 * that call gives a second.
 */
package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's refresh listeners (TabRefreshListener, PullToRefreshListener) are not in the build
 * yet, so a counting listener stands for them.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

  /**
   * Raised by the listener lambda. JUnit 4 builds a fresh instance for each test, so it starts at
   * 0.
   */
  private int refreshes;

  /**
   * Dispatches one whole gesture at x = 100, with events 10 ms apart from one shared down time:
   * down at fromY, a move to the midpoint, a move to toY, then up at toY. For 100 to 400 the moves
   * go to 250 and then 400.
   */
  private void drag(View view, float fromY, float toY) {
    long t = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
  }

  @Test public void aPullFromTheTopCallsTheRefreshListenerOnceUntilTheRefreshEnds() {
    PullToRefreshListView view = new PullToRefreshListView(RuntimeEnvironment.getApplication(), null);
    view.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
        android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
    view.setOnRefreshListener(() -> refreshes++);
    // Gives the view real 480 by 800 bounds before any touch arrives, since it is never attached
    // to a window.
    view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 480, 800);

    // A 30-pixel pull, expected to stay short of a refresh.
    drag(view, 100, 130);
    assertEquals("a short drag does not refresh", 0, refreshes);
    drag(view, 100, 400);
    assertEquals(1, refreshes);
    drag(view, 100, 400);
    assertEquals("no second refresh while one runs", 1, refreshes);
    // The count is expected to rise again only after this call.
    view.iQ();
    drag(view, 100, 400);
    assertEquals(2, refreshes);
  }
}
