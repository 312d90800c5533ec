/*
 * Ends the gender popup's timed display with the fade-out animation, but only if the popup is
 * visible.
 */
package com.dratanor;

import android.view.View;

final class HidePopupRunnable2 implements Runnable {
	final PostsFragment fragment;
	
	HidePopupRunnable2(PostsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.genderPopup.container.getVisibility() == View.VISIBLE) {
			fragment.genderPopup.startAnimation(fragment.fadeOutAnimation);
		}
		// Drops any further pending copies of this task so a second hide doesn't follow.
		fragment.getHandler().removeCallbacks(fragment.hidePopupTask);
	}
}
