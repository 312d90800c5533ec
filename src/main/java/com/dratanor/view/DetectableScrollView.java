/*
 * Scroll view that reports each change of its vertical scroll position to a listener set through
 * setOnScrollViewListener.
 */
package com.dratanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class DetectableScrollView extends ScrollView {

  private ScrollListener scrollListener;

  public DetectableScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public DetectableScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DetectableScrollView(Context context) {
    super(context);
  }

  /**
   * Horizontal positions are dropped; the listener gets only y and oldY, and it is called before
   * the scroll view's own handling.
   */
  @Override
  protected void onScrollChanged(int x, int y, int oldX, int oldY) {
    // Report scroll position to scroll listener
    scrollListener.onScrollChanged(y, oldY);
    super.onScrollChanged(x, y, oldX, oldY);
  }

  public void setOnScrollViewListener(ScrollListener onScrollViewListener) {
    this.scrollListener = onScrollViewListener;
  }

}
