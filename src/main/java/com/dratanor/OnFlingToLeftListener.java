/*
 * Callback for a fling to the left. FlingToLeftDelegate passes its boolean result back, or returns
 * false when no listener is set.
 */
package com.dratanor;

public interface OnFlingToLeftListener {

    boolean onFlingToLeft();
}
