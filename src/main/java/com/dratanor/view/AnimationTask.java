package com.dratanor.view;

/**
 * Shifts the bitmaps of a LoveNationProgressView a step further each tick and redraws it.
 */
final class AnimationTask implements Runnable {

	final LoveNationProgressView view;

	AnimationTask(LoveNationProgressView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// progress wraps within 0 to 1; at 0.01 per 40 ms tick, one cycle takes about 4 seconds.
		view.progress = (view.progress + 0.01f) % 1f;
		view.invalidate();
		// Reposts itself, so it runs until removed from animationHandler.
		view.animationHandler.postDelayed(this, 40);
	}
}
