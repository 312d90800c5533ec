package com.dratanor.view;

/**
 * Moves the offset of a MovingPanoramaView a tenth of the way to the offset asked by scroll each
 * tick.
 */
final class PanoramaScrollTask implements Runnable {

	final MovingPanoramaView view;
	/**
	 * volatile, so a target set by scroll on another thread is seen by run.
	 */
	private volatile float targetOffset;

	PanoramaScrollTask(MovingPanoramaView view) {
		this.view = view;
	}

	final void scroll(float offset) {
		targetOffset = offset;
	}

	@Override
	public final void run() {
		// Closes a tenth of the gap per tick, so 0 toward 100 goes 10, 19, 27.1 and never quite
		// arrives. Redrawing is left to others.
		view.offset += (targetOffset - view.offset) / 10f;
		view.animationHandler.postDelayed(this, 40);
	}
}
