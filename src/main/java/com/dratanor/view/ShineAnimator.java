package com.dratanor.view;

/**
 * Redraws a SlidingShineView each tick; every draw moves the shine one step to its target.
 */
final class ShineAnimator implements Runnable {

	final SlidingShineView view;

	ShineAnimator(SlidingShineView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.invalidate();
		// Reposts every 40 ms until removed from the handler.
		view.handler.postDelayed(this, 40);
	}
}
