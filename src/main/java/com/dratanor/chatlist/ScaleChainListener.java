package com.dratanor.chatlist;

import android.view.View;
import android.view.animation.Animation;

/**
 * Chains the counter row's scale animations: when one ends, the next one starts on the same row.
 */
final class ScaleChainListener implements Animation.AnimationListener {
	private final View view;
	private final Animation next;

	ScaleChainListener(View view, Animation next) {
		this.view = view;
		this.next = next;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// next gets no listener here; the chain goes on only if next carries its own
		// ScaleChainListener.
		view.startAnimation(next);
	}
}
