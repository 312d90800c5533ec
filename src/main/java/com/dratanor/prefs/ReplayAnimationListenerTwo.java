/*
 * Animation listener that starts the stored animation on the stored view each time an animation
 * ends. If that stored animation is the one being listened to, it replays endlessly.
 */
package com.dratanor.prefs;

import android.view.View;
import android.view.animation.Animation;

final class ReplayAnimationListenerTwo implements Animation.AnimationListener {

	private final View view;
	private final Animation animation;

	ReplayAnimationListenerTwo(View view, Animation animation) {
		this.view = view;
		this.animation = animation;
	}

	@Override
	public final void onAnimationStart(Animation arg0) {
	}

	@Override
	public final void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		view.startAnimation(animation);
	}

}
