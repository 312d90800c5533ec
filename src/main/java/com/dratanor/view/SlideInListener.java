/*
 * Listens to the slide-in animation of a ScrollCallback. It makes the callback's target view
 * visible both when the animation starts and when it ends, so the view shows while it slides in.
 */
package com.dratanor.view;

import android.view.View;
import android.view.animation.Animation;

final class SlideInListener implements Animation.AnimationListener
{
	final ScrollCallback owner;

	SlideInListener(ScrollCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		owner.targetView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		owner.targetView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{

	}
}
