package com.dratanor.view;

/**
 * Told by DetectableScrollView when it scrolls.
 */
public interface ScrollListener {

	/**
	 * Receives the new and previous vertical scroll positions.
	 */
	void onScrollChanged(int scrollY, int oldScrollY);
}
