/*
 * Gallery that offers flings with non-negative horizontal velocity to a listener first, passes
 * negative ones straight to the gallery, ignores scrolls with non-positive distanceX and leaves
 * single taps unhandled.
 */
package com.dratanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.dratanor.OnFlingToLeftListener;

/**
 * Keeps hand on fling events separately.
 */
public class MatchGameGallery extends Gallery {

  private OnFlingToLeftListener flingToLeftListener;


  // ===========================================================
  // Constructors
  // ===========================================================

  public MatchGameGallery(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public MatchGameGallery(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MatchGameGallery(Context context) {
    super(context);
  }

  // ===========================================================
  // Super
  // ===========================================================

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    // Clamp the fling velocity
    if (velocityX > 1000) {
      // Example: 2500 becomes 1000 and -3000 becomes -1000; the clamped value is what the gallery
      // receives below.
      velocityX = 1000;
    } else if (velocityX < -1000) {
      velocityX = -1000;
    }
    // If the velocity is negative -> let the super process it
    if (velocityX < 0) {
      return super.onFling(e1, e2, velocityX, velocityY);
    }
    // If there's fling-to-left listener -> try invoking its handler
    if (flingToLeftListener != null) {
      // A listener returning true consumes the fling; false, or no listener at all, leaves it to
      // the gallery with the clamped velocity.
      if (!flingToLeftListener.onFlingToLeft()) {
        return super.onFling(e1, e2, velocityX, velocityY);
      } else {
        return true;
      }
    }
    return super.onFling(e1, e2, velocityX, velocityY);
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    // Scrolls with distanceX of zero or less are reported unhandled and never reach the gallery,
    // so it moves only for positive distances.
    if (distanceX > 0) {
      return super.onScroll(e1, e2, distanceX, distanceY);
    }
    return false;
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    // Returning false without calling super skips the gallery's own tap handling.
    return false;
  }

  // ===========================================================
  // Public methods
  // ===========================================================

  public void setOnFlingToLeftListener(OnFlingToLeftListener l) {
    flingToLeftListener = l;
  }

}
