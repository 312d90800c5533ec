/*
 * Animation listener that makes its view VISIBLE when an animation starts. When the animation
 * ends, it starts the stored animation on the view, so a chain or loop keeps the view shown.
 */
package com.dratanor.prefs;

import android.view.View;
import android.view.animation.Animation;

final class ReplayAnimationShowListener implements Animation.AnimationListener {

	private final View view;
	private final Animation animation;
	private final boolean showOnStart = true;

	ReplayAnimationShowListener(View view, Animation animation) {
		this.view = view;
		this.animation = animation;
	}

	@Override
	public final void onAnimationStart(Animation arg0) {
		if (showOnStart) {
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		view.startAnimation(animation);
	}

}
