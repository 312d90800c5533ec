package com.dratanor.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the target view of a ScrollCallback once it has slid out.
 */
final class SlideOutListener implements Animation.AnimationListener
{
	final ScrollCallback owner;

	SlideOutListener(ScrollCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		// GONE rather than INVISIBLE, so the view also gives up its layout space.
		owner.targetView.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}
}
