package com.dratanor.view;

/**
 * Redraws a MovingPanoramaView each tick at its current offset.
 */
final class PanoramaAnimationTask implements Runnable {

	final MovingPanoramaView view;

	PanoramaAnimationTask(MovingPanoramaView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.invalidate();
		// Reposts every 40 ms until removed from animationHandler.
		view.animationHandler.postDelayed(this, 40);
	}
}
